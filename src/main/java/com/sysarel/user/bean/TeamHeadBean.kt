/*
 * Header totals for a team: parent code and head, own and team amounts, hash values and activity
 * counts.
 */
package com.sysarel.user.bean

data class TeamHeadBean(
    val monthActive: Int,
    val parentCode: String,
    val parentHead: String,
    val selfActive: Int,
    val selfAmount: Int,
    val teamActive: Int,
    val selfHash:Double,
    val teamHash:Double,
    val teamAmount: Int,
    val todayActive: Int
)
