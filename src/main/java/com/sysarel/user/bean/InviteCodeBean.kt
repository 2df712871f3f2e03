/*
 * Immutable pair of url and invite_code, and either may be null.
 */
package com.sysarel.user.bean

data class InviteCodeBean(
    val url: String?,
    val invite_code: String?
)
