/*
 * Stand-in for the Matisse library, which no registry here serves: only the members this app
 * calls. One image the picker lists; width and height are 0 when unknown.
 */
package com.zhihu.matisse.internal.entity;

import android.net.Uri;

/**
 * Matisse's Item has id and duration, not path, width or height.
 */
public final class Item {
    public final Uri uri;
    public final String path;
    public final String mimeType;
    public final long size;
    public int width;
    public int height;

    public Item(Uri uri, String path, String mimeType, long size, int width, int height) {
        this.uri = uri;
        this.path = path;
        this.mimeType = mimeType;
        this.size = size;
        this.width = width;
        this.height = height;
    }
}
