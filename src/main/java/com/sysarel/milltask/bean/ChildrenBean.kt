/*
 * Holds one record's values as an immutable data class; every field but reinvestFlag is nullable,
 * and Serializable lets Java serialization carry instances.
 */
package com.sysarel.milltask.bean

import java.io.Serializable

/**
 * reinvestFlag is the only non-null field, so it must always be supplied; a non-null params value
 * that isn't Serializable makes serializing the whole object throw NotSerializableException.
 */
data class ChildrenBean(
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
    val orderId: String?,
    val totalProfit: String?,
    val outNum: String?,
    val num: String?,
    val purchaseNumLimit: String?,
    val expireTime: String?,
    val status: String?,
    val reinvestFlag: Int,
    val delFlag: String?,
    val version: String?,
    val params: Any?
) : Serializable
