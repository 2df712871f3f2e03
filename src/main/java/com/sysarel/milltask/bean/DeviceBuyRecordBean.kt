/*
 * Holds one buy record as an immutable data class; every field except shipFlag is nullable, so
 * absent values stay null.
 */
package com.sysarel.milltask.bean

import java.io.Serializable

/**
 * Serializable lets an instance go through Java serialization, which also needs any non-null
 * params value and each children element to be serializable.
 */
data class DeviceBuyRecordBean(
    val searchValue: String?,
    val createBy: String?,
    val createTime: String?,
    val updateBy: String?,
    val updateTime: String?,
    val remark: String?,
    val orderColumn: String?,
    val orderBy: String?,
    val id: String?,
    val customerId: String?,
    val configId: String?,
    val address: String?,
    val realName: String?,
    val phone: String?,
    val shipCode: String?,
    val shipFlag: Int,
    val delFlag: String?,
    val version: String?,
    val name: String?,
    val customerAccount: String?,
    val params: Any?,
    val children: List<ChildrenBean>?
) : Serializable
