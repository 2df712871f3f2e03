package com.sysarel.property.bean

/**
 * 币种转换 from类型
 */
data class ExchangeFromCoinTypeData(
    val fromCurrencyList: List<ExchangeCoinTypeFromBean>
)
