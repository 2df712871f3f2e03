/*
 * Stand-in for the Matisse library, which no registry here serves: only the members this app
 * calls. Loads the picker's thumbnails and its full-size preview.
 */
package com.zhihu.matisse.engine;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

/**
 * Unlike Matisse's ImageEngine, this lacks the GIF loaders and supportAnimation.
 */
public interface ImageEngine {
    /** Loads uri into imageView as a square thumbnail of resize pixels, showing placeholder meanwhile. */
    void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri);

    /** Loads uri into imageView, scaled to fit within resizeX by resizeY pixels. */
    void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri);
}
