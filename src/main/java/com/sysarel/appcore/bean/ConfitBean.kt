/*
 * Holds a string payload with an optional tag that may be null.
 */
package com.sysarel.appcore.bean

data class ConfitBean(
    val data: String,
    val tag: String?
)
