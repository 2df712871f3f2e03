/*
 * Holds one group record, its member list and a countdown view that is attached after the data is
 * created.
 */
package com.sysarel.milltask.bean

import com.sysarel.milltask.widget.CountDownView

data class GroupBean(
    var createTime: String?,
    var endTime: String?,
    var groupNum: Int,
    var headId: Int,
    var id: Int,
    var joinNum: Int,
    var machineId: Int,
    var machineName: String?,
    var machinePrice: Double,
    var status: Int,
    var successTime: String?,
    var groupAdds: List<GroupMemberBean>?,
    @Transient
    var countDownView: CountDownView? = null
)
