/*
 * Every field defaults to an empty string, so omitted arguments never become null.
 */
package com.sysarel.user.bean

data class LoginRecordBean (
    val address: String = "",
    val ip: String = "",
    val type: String = "",
    val wdate: String = "",
)
