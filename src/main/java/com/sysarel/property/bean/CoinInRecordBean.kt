package com.sysarel.property.bean

/**
 * 动证链上查询
 */
data class CoinInRecordBean(
    val id: Int,
    val createTime: String,
    val customerPhone: String,
    val blockheight: Int,
    val coin: String,
    val hash: String,
    val number: Int,
    val toaddress: String,
    val trueName: String,
    val userid: Int,
    val writedate: String)
