/*
 * Read-only bundle of NoticeBean messages, a string amount and six Double figures; being a data
 * class, it compares by value and supports copy.
 */
package com.sysarel.transaction.bean

import com.sysarel.appcore.bean.NoticeBean

data class TransactionTopBean(
    val cuMessages: List<NoticeBean>,
    val changePercent: Double,
    val confirmAmount: String,
    val dollarValue: Double,
    val maxPrice: Double,
    val minPrice: Double,
    val rmbValue: Double,
    val tradeFee: Double
)
