/*
 * Serializable notice record where only id is mutable; the notice-prefixed fields carry
 * announcement data beside the general message fields.
 */
package com.sysarel.appcore.bean

import java.io.Serializable

data class NoticeBean(
    val content: String,
    val createTime: String,
    var id: String,
    val status: Int,
    val title: String,
    val type: Int,
    val uid: Int,

    //公告消息
    val noticeContent: String,
    val noticeId: Int,
    val noticeTitle: String,
    val noticeType: Int

):Serializable
