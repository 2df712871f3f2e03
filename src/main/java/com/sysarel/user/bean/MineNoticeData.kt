/*
 * Pairs a mutable NoticeBean list, which can change in place, with two Doubles.
 */
package com.sysarel.user.bean

import com.sysarel.appcore.bean.NoticeBean

data class MineNoticeData(
    val notices: MutableList<NoticeBean>,
    val progressBar1: Double,
    val progressBar2: Double,
)
