/*
 * Describes one group member; every field has a default, so it can be built with no arguments.
 */
package com.sysarel.milltask.bean

data class GroupMemberBean(
    var createTime: String? = "",
    var groupId: Int = 0,
    var groupRole: Int = 0,
    var headImg: String? = "",
    var id: Int = 0,
    var machineId: Int = 0,
    var status: Int = 0,
    var uid: Int = 0
)
