/*
 * Holds one target coin for an exchange, with its fee rate, amount, type and two prices.
 */
package com.sysarel.property.bean

data class ExchangeCoinTypeToBean(
    val feeRate: Double,
    val name: String,
    val num: Double,
    val rmbPrice: Double,
    val type: String,
    val usdtPrice: Double
)
