/*
 * Holds one device record as an immutable data class whose fields are all nullable except haveNum.
 */
package com.sysarel.milltask.bean

import java.io.Serializable

/**
 * Values such as dayNum and profitRate are kept as String, so any arithmetic must parse them
 * first, and params must be serializable when set.
 */
data class DeviceInfoBean(
    val searchValue: String?,
    val createBy: String?,
    val createTime: String?,
    val updateBy: String?,
    val updateTime: String?,
    val remark: String?,
    val orderColumn: String?,
    val orderBy: String?,
    val params: Any?,
    val id: String?,
    val name: String?,
    val imgUrl: String?,
    val dayNum: String?,
    val profitRate: String?,
    val totalProfitRate: String?,
    val num: String?,
    val numLimit: String?,
    val reinvestLimit: String?,
    val delFlag: String?,
    val version: String?,
    val haveNum: Int

) : Serializable
