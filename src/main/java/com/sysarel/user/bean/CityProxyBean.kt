package com.sysarel.user.bean

/**
 * cost is a whole Int, while the rates and amounts are Double.
 */
data class CityProxyBean(
    val bonusRate: Double, // 提成比例
    val cost: Int, // 成本
    val gradeName: String, // 类型名称
    val remark: String, // 类型说明
    val hashNum: Double, // 算力
    val id: String,
    val levelId: Int,
    val rccNum: Double // 此类型最大购买份额
)
