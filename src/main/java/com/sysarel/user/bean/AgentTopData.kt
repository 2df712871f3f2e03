/*
 * Immutable holder for a level name, introduction text, a list of CityProxyBean entries and a coin
 * amount.
 */
package com.sysarel.user.bean

data class AgentTopData(
    val levelName: String, // 代理等级名称
    val proxyIntroduction: String, // 代理介绍
    val proxyList: List<CityProxyBean>,
    val useCoin: Double // 我拥有的建仓币
)
