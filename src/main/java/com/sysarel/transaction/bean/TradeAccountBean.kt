/*
 * Groups a list of Balance entries with an untyped list stored under entrust_order.
 */
package com.sysarel.transaction.bean

data class TradeAccountBean(
    val balance: List<Balance>,
    val entrust_order: List<Any>
)
