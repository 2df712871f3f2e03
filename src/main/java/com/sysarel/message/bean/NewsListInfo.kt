/*
 * Wraps a nullable list of news items; it defaults to null.
 */
package com.sysarel.message.bean

data class NewsListInfo(
    var list: List<NewsItemInfo>? = null
)
