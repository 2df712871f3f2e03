/*
 * One page of team members, with current page, size, page count, total and nullable records.
 */
package com.sysarel.user.bean

data class TeamFriends(
    var current: Int,
    var size: Int,
    var pages: Int,
    var records: List<TeamFriendBean>?,
    val searchCount: Boolean,
    val hitCount: Boolean,
    val total: Int
)
