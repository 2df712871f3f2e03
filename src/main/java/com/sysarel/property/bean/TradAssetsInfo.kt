/*
 * Plain data for one coin: its value, locked value and current prices.
 */
package com.sysarel.property.bean

data class TradAssetsInfo(
    val coinName: String,
    val coinType: Int,
    val coinValue: Double,
    val currentPrice: Double,
    val currentPriceUsd: Double,
    val id: Int,
    val lockValue: Double
)
