/*
 * Holds one coin type's listing data as read-only values: names, display order, integer flags,
 * prices and daily change and volume.
 */
package com.sysarel.property.bean

/**
 * As a data class, equality compares all fifteen fields.
 */
data class ExchangeCoinTypeFromBean(
    val autoId: String,
    val blockName: String,
    val chinaName: String,
    val coinName: String,
    val coinOrder: Int,
    val dayChange: Double,
    val dayVolume: Double,
    val flagIn: Int,
    val flagOut: Int,
    val flagShow: Int,
    val info: String,
    val logo: String,
    val num: Double,
    val rmbPrice: Double,
    val usdtPrice: Double
)
