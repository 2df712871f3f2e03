/*
 * Holds a nullable name and date with a required integer state.
 */
package com.sysarel.user.bean

data class TeamBean(
    var name:String? = null,
    var date:String? = null,
    var state: Int
)
