/*
 * Immutable holder for one banner's image, title, link URL, sort order and type.
 */
package com.sysarel.appcore.network.bean

data class BannerBean(
    val bannerImg: String,
    val bannerSort: Int,
    val bannerTitle: String,
    val bannerType: Int,
    val createTime: String,
    val id: String,
    val url: String
)
