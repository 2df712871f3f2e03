/*
 * Pairs a price with a rate in one immutable value.
 */
package com.sysarel.shop.bean

data class AvgOrRateBean(
    val price: Double,
    val rate: Double
)
