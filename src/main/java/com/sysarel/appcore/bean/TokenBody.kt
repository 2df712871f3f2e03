/*
 * Wraps a single token string as an immutable value with data-class equality and copying.
 */
package com.sysarel.appcore.bean

data class TokenBody(
    val token: String
)
