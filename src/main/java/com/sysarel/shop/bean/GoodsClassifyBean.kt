/*
 * Immutable classify entry with image, name, sort value, id and parent id.
 */
package com.sysarel.shop.bean

data class GoodsClassifyBean(
    val classifyImg: String,
    val classifyName: String,
    val classifySort: Int,
    val id: Int,
    val parentId: Int
)
