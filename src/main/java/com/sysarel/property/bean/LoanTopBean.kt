/*
 * Holds nullable string amounts plus a non-null, mutable list of NoticeBean entries.
 */
package com.sysarel.property.bean

import com.sysarel.appcore.bean.NoticeBean

data class LoanTopBean(
        val needUseMoney: String?,
        val rcc: String?,
        val useMoney: String?,
        val rmbValue: String?,
        val useCoin: String?,
        val notices: MutableList<NoticeBean>

)
