/*
 * Holds one market row with only non-null fields, Serializable for Java object serialization.
 */
package com.sysarel.property.bean

import java.io.Serializable

/**
 * As a data class, equals and copy() cover all fifteen constructor fields.
 */
data class MarketBean(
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
) : Serializable
