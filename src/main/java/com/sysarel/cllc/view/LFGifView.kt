/*
 * Image view whose setMovieResource has Glide decode a resource as a GIF into itself;
 * Glide.with(this) ties the load to the view's lifecycle.
 */
package com.sysarel.cllc.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide

/** Shows a motion's animation (a GIF in res/raw) over and over. */
class LFGifView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {

    fun setMovieResource(resId: Int) {
        Glide.with(this).asGif().load(resId).into(this)
    }
}
