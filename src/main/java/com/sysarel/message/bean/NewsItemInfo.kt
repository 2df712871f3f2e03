/*
 * Mutable news item whose fields all default to null.
 */
package com.sysarel.message.bean

data class NewsItemInfo(
    var id: String? = null,
    var title: String? = null,
    var post_date_format: String? = null,
    var image: String? = null,
    var content: String? = null
)
