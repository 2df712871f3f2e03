/*
 * Holds one draw result; all six fields are nullable strings, compared by value.
 */
package com.sysarel.property.bean

data class GamePushDrawBean(
        val id: String?,
        val customerId: String?,
        val prizeId: String?,
        val prizeName: String?,
        val prizeAmount: String?,
        val cost: String?
)
