/*
 * Immutable data class holding an account's balances, locked amounts, personal and team figures,
 * and an optional list of coin properties.
 */
package com.sysarel.appcore.bean

/**
 * propertyList may be null and useShare is typed Any, so callers must null-check or cast these
 * before use.
 */
data class AccountBean(
    val lockCoin: Int,
    val propertyList: List<CoinProperty>?,
    val selfAchievement: Int,
    val selfNum: Int,
    val teamAchievement: Int,
    val teamNum: Int,
    val totalProperty: Double,
    val totalPropertyRMB: Double,
    val useDus: Double,
    val useDynamic: Double,
    val useReward: Double,
    val useShare: Any,
    val useStatic: Double,
    val createTime: String,
    val id: Int,
    val lockRcc: Double,
    val lockPublish: Double,
    val useBalance: Double,//可用余额
    val useCoin: Double,
    val useMoney: Double,
    val usePoint: Double,//可用积分
    val useUsdt: Double//可用USDT
)
