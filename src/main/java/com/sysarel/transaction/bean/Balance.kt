/*
 * Read-only pair of two balance amounts, both stored as strings.
 */
package com.sysarel.transaction.bean

data class Balance(
    val mainusable: String,
    val tradusable: String
)
