/*
 * Immutable banner record with a title, type, image, target URL and sort value, plus audit and
 * query fields. Every field is nullable but has no default, so each one must be passed in.
 */
package com.sysarel.message.bean

data class HelpImageBean(
    val searchValue: String?,
    val createBy: String?,
    val createTime: String?,
    val updateBy: String?,
    val updateTime: String?,
    val remark: String?,
    val orderColumn: String?,
    val orderBy: String?,
    val params: Any?,
    val bannerId: String?,
    val bannerTitle: String?,
    val bannerType: String?,
    val bannerImage: String?,
    val bannerUrl: String?,
    val bannerSort: String?,
    val delFlag: String?,
    val version: String?
)
