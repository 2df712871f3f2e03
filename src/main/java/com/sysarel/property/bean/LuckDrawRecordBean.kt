/*
 * Holds one draw entry as nullable strings plus non-null Int fields.
 */
package com.sysarel.property.bean

/**
 * id, prizeId, payType and status are non-null Ints, so each must be supplied on construction.
 */
data class LuckDrawRecordBean(
        val address: String?,
        val cost: String?,
        val createTime: String?,
        val customerId: String?,
        val customerNumber: String?,
        val customerPhone: String?,
        val id: Int,

        val prizeAmount: String?,
        val prizeId: Int,
        val prizeImg: String?,
        val prizeName: String?,
        val remark: String?,
        val payType: Int,
        val status: Int
)
