/*
 * Read-only holder of four strings, any of which may be null.
 */
package com.sysarel.user.bean

data class InviteBean(
    val indirect_people: String?,
    val recomcode: String?,
    val direct_people: String?,
    val appurl:String?
)
