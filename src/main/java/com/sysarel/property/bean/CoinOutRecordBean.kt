/*
 * Holds one coin-out record as read-only values: customer, amounts, status code, coin type and
 * destination.
 */
package com.sysarel.property.bean

/**
 * As a data class, equality and hashing compare all thirteen fields.
 */
data class CoinOutRecordBean(
    val id: Int,
    val createTime: String,
    val customerPhone: String,
    val cashAmount: Double,
    val cashStatus: Int,
    val coinType: String,
    val cost: Double,
    val customerId: Int,
    val customerNumber: String,
    val destination: String,
    val remark: String,
    val tag: String,
    val type: Int
)
