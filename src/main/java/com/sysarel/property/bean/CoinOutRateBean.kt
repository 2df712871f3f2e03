/*
 * Wraps a list of CoinOutRate entries as its single coinNameList field.
 */
package com.sysarel.property.bean

data class CoinOutRateBean(
    val coinNameList: List<CoinOutRate>
)
