/*
 * Glide helpers that load a URL string or a drawable resource id into an ImageView, plus
 * BaseViewHolder wrappers that find the view by id, delegate, and return the holder for chaining.
 * Each load uses one default drawable three ways: as the placeholder while loading, as the error
 * image on failure, and as the fallback when the model is null. Each load caches only the decoded
 * resource on disk. The variants differ only in transformation: center crop, none, circle crop, or
 * rounded corners for banners.
 */
package com.sysarel.appcore.utils

import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sysarel.appcore.R

/**
 * getView must resolve idRes to an ImageView in the item layout, and apply returns this holder so
 * calls can be chained.
 */
fun BaseViewHolder.loadPNG(
    @IdRes idRes: Int,
    imageUrl: String?,
    @DrawableRes defaultResId: Int = R.mipmap.img_default
): BaseViewHolder = apply {
    getView<ImageView>(idRes).loadPNG(imageUrl, defaultResId)
}

fun BaseViewHolder.loadDrawableRes(
    @IdRes idRes: Int,
    @DrawableRes res: Int
): BaseViewHolder = apply {
    getView<ImageView>(idRes).setImageResource(res)
}

fun BaseViewHolder.loadHeadImage(
    @IdRes idRes: Int,
    imageUrl: String?,
    @DrawableRes defaultResId: Int = R.mipmap.img_head
): BaseViewHolder = apply {
    getView<ImageView>(idRes).loadHeadImage(imageUrl, defaultResId)
}

/**
 * Always uses the ImageView default R.mipmap.img_banner, since no default parameter is offered
 * here.
 */
fun BaseViewHolder.loadBannerImage(@IdRes idRes: Int, imageUrl: String?): BaseViewHolder {
    return apply {
        getView<ImageView>(idRes).loadBannerImage(imageUrl)
    }
}

fun ImageView.loadPNG(
    imageUrl: String?,
    @DrawableRes defaultResId: Int = R.mipmap.img_default
) {
    // Glide.with(context) ties the request to the lifecycle of the view's context, and into(this)
    // clears any earlier request on the same view. centerCrop fills the view and cuts off what
    // overflows.
    Glide.with(context)
        .load(imageUrl)
        .apply(
            RequestOptions()
                .error(defaultResId)
                .placeholder(defaultResId)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .fallback(defaultResId)
                .centerCrop()
        )
        .into(this)
}

/**
 * A null resource id shows the fallback drawable. With no explicit transform, Glide picks its crop
 * from the view's scaleType.
 */
fun ImageView.loadPNG(
    @DrawableRes imageUrl: Int?,
    @DrawableRes defaultResId: Int = R.mipmap.img_default
) {
    Glide.with(context)
        .load(imageUrl)
        .apply(
            RequestOptions()
                .error(defaultResId)
                .placeholder(defaultResId)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .fallback(defaultResId)
        )
        .into(this)
}

/**
 * Same options as the resource-id loadPNG, also with no explicit crop.
 */
fun ImageView.loadJPG(
    imageUrl: String?,
    @DrawableRes defaultResId: Int = R.mipmap.img_default
) {
    Glide.with(context)
        .load(imageUrl)
        .apply(
            RequestOptions()
                .error(defaultResId)
                .placeholder(defaultResId)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .fallback(defaultResId)
        )
        .into(this)
}

fun ImageView.loadJPG(
    @DrawableRes imageUrl: Int?,
    @DrawableRes defaultResId: Int = R.mipmap.img_default
) {
    Glide.with(context)
        .load(imageUrl)
        .apply(
            RequestOptions()
                .error(defaultResId)
                .placeholder(defaultResId)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .fallback(defaultResId)
        )
        .into(this)
}


/**
 * circleCrop cuts the loaded image to a circle sized by the view's smaller dimension.
 */
fun ImageView.loadHeadImage(
    imageUrl: String?,
    @DrawableRes defaultResId: Int = R.mipmap.img_head
) {
    Glide.with(context)
        .load(imageUrl)
        .apply(
            RequestOptions()
                .error(defaultResId)
                .placeholder(defaultResId)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .fallback(defaultResId)
                .circleCrop()
        )
        .into(this)
}

/**
 * Resource-id overload with the same circular crop.
 */
fun ImageView.loadHeadImage(
    @DrawableRes imageUrl: Int?,
    @DrawableRes defaultResId: Int = R.mipmap.img_head
) {
    Glide.with(context)
        .load(imageUrl)
        .apply(
            RequestOptions()
                .error(defaultResId)
                .placeholder(defaultResId)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .fallback(defaultResId)
                .circleCrop()
        )
        .into(this)
}

fun ImageView.loadBannerImage(
    imageUrl: String?,
    @DrawableRes defaultResId: Int = R.mipmap.img_banner
) {
    // A new transformation is built on each call with a radius of getDp(5). Passing it to
    // transform replaces Glide's scaleType-based crop.
    val transformation = RoundedCornersTransform(context, getDp(5))
    transformation.setNeedCorner(true, true, true, true) //是否四个角圆角
    Glide.with(context)
        .load(imageUrl)
        .apply(
            RequestOptions()
                .error(defaultResId)
                .placeholder(defaultResId)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .fallback(defaultResId)
                .transform(transformation)
        )
        .into(this)
}

/**
 * Resource-id overload with the same rounded-corner transformation.
 */
fun ImageView.loadBannerImage(
    @DrawableRes imageUrl: Int?,
    @DrawableRes defaultResId: Int = R.mipmap.img_banner
) {
    val transformation = RoundedCornersTransform(context, getDp(5))
    transformation.setNeedCorner(true, true, true, true) //是否四个角圆角
    Glide.with(context)
        .load(imageUrl)
        .apply(
            RequestOptions()
                .error(defaultResId)
                .placeholder(defaultResId)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .fallback(defaultResId)
                .transform(transformation)
        )
        .into(this)
}
