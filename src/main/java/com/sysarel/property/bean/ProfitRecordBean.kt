/*
 * Holds one profit record's fields as read-only properties; amount is a string while profitAmount
 * is a double.
 */
package com.sysarel.property.bean

data class ProfitRecordBean(
    val profitType: Int,//1滑点收益
    val amount: String,
    val createTime: String,
    val customerId: Int,
    val customerNumber: String,
    val customerPhone: String,
    val id: Int,
    val moneyType: Int,//0卖金额，1买金额，2授权金额
    val profitAmount: Double,
    val profitRemark: String,
    val profitStatus: Int
)
