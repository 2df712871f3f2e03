/*
 * Holds game page data, with every field nullable, including the notice list.
 */
package com.sysarel.property.bean

import com.sysarel.appcore.bean.NoticeBean

data class GamePageBean(
    val usePoint: String?,
    val pointCost: String?,
    val rccCost: String?,
    val useCoin: String?,
    val noticeList: List<NoticeBean>?
)
