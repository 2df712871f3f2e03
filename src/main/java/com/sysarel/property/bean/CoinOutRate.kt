/*
 * A per-coin entry that pairs a name with fee and num double values.
 */
package com.sysarel.property.bean

data class CoinOutRate(
    val fee: Double,
    val name: String,
    val num: Double
)
