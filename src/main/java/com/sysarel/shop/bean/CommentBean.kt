/*
 * Holds one comment's text, creation time, customer name and head, id and image list.
 */
package com.sysarel.shop.bean

import java.io.Serializable

data class CommentBean(
    val commentContext: String,
    val createTime: String,
    val customerName: String,
    val customerHead:String,
    val id: String,
    val imageList: List<String>
) : Serializable
