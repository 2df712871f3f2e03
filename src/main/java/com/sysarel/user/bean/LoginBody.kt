/*
 * Holds login values. All four fields are non-null, and timestamp is a Long.
 */
package com.sysarel.user.bean

data class LoginBody(
    val deviceId: String,
    val phone: String,
    val password: String,
    val timestamp: Long
)
