/*
 * Immutable rank row of three non-null strings and a Double teamHash.
 */
package com.sysarel.user.bean

data class RankBean(
    val customerPhone: String,
    val levelName: String,
    val nickName: String,
    val teamHash: Double
)
