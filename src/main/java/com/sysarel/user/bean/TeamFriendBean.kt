/*
 * Holds one team member's record: creation time, phone, head, auth flag, level, machine count, and
 * their own and team amounts, hash values and activity counts.
 */
package com.sysarel.user.bean

data class TeamFriendBean(
    val createTime: String,
    val customerHead: String,
    val customerPhone: String,
    val flagAuth: Int,
    val id: Int,
    val levelId: Int,
    val levelName: String,
    val machineNum: Int,
    val selfAmount: Int,
    val selfHash:Double,
    val teamAmount: Int,
    val selfActive: Int,
    val teamActive: Int,
    val teamHash:Double,
    val todayActive: Int,
    val monthActive: Int
)
