package com.sysarel.milltask.bean

/**
 * Carries a notice's title, brief and content lines; all but status may be null.
 */
data class GroupNoticeBean(
    var brief: String?,
    var content: List<String>?,
    var status: Int,
    var title: String?
)
