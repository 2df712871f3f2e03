/*
 * Holds one direct exchange record as read-only values: a coin amount with sender and receiver
 * details.
 */
package com.sysarel.property.bean

data class DirectExchangeRecordBean(
    val amount: Double,
    val coinName: String,
    val createTime: String,
    val directType: Int,
    val fromId: Int,
    val fromName: String,
    val fromPhone: String,
    val id: Int,
    val toId: Int,
    val toName: String,
    val toPhone: String
)
