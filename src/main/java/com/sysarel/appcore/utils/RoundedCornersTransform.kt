/*
 * Glide bitmap transformation that centre-crops the input to the requested size, then paints it
 * through a clamped BitmapShader as a rounded rectangle onto a pooled ARGB_8888 bitmap. Any corner
 * turned off by setNeedCorner gets a square patch painted back over it. The radius and the corner
 * flags both feed updateDiskCacheKey, so each combination is cached apart. setNeedCorner must run
 * before Glide applies the transform for its flags to count.
 */
package com.sysarel.appcore.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/**
 * Glide 变换: centre-crops to the target size and rounds the chosen corners by radius px.
 */
class RoundedCornersTransform(context: Context, private val radius: Float) : BitmapTransformation() {
    /**
     * Order is top-left, top-right, bottom-left, bottom-right; all four are rounded until
     * setNeedCorner replaces the array.
     */
    private var corners = booleanArrayOf(true, true, true, true)

    fun setNeedCorner(leftTop: Boolean, rightTop: Boolean, leftBottom: Boolean, rightBottom: Boolean) {
        corners = booleanArrayOf(leftTop, rightTop, leftBottom, rightBottom)
    }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val source = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight)
        val result = pool.get(source.width, source.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        // The shader maps source pixels to the same canvas coordinates, so any shape drawn with
        // this paint shows the image underneath, not a flat colour.
        paint.shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        val w = source.width.toFloat()
        val h = source.height.toFloat()
        canvas.drawRoundRect(RectF(0f, 0f, w, h), radius, radius, paint)
        // 不需要圆角的角用直角覆盖
        if (!corners[0]) canvas.drawRect(0f, 0f, radius, radius, paint)
        // With radius 20 and width 100 this patch spans x 80 to 100 and y 0 to 20, restoring the
        // image in the corner the round rect cut away.
        if (!corners[1]) canvas.drawRect(w - radius, 0f, w, radius, paint)
        if (!corners[2]) canvas.drawRect(0f, h - radius, radius, h, paint)
        if (!corners[3]) canvas.drawRect(w - radius, h - radius, w, h, paint)
        return result
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("RoundedCornersTransform$radius${corners.joinToString()}".toByteArray())
    }
}
