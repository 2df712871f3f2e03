/*
 * Holds a list of nullable date strings next to a list of nullable Double values.
 */
package com.sysarel.transaction.bean

data class TransactionLineBean(
    val date: List<String?>,
    val value: List<Double?>
)
