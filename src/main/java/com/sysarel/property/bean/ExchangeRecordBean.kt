/*
 * Holds one coin exchange record as read-only values: the source and target coin names, the amount
 * and converted amount, the rate and the fee.
 */
package com.sysarel.property.bean

data class ExchangeRecordBean(
    val amount: Double,
    val convertAmount: Double,
    val convertId: Int,
    val convertRate: Double,
    val convertRemark: String,
    val createTime: String,
    val customerId: String,
    val delFlag: Int,
    val fee: Double,
    val fromCoinName: String,
    val orderBy: String,
    val orderColumn: String,
    val remark: String,
    val toCoinName: String,
    val version: Int
)
