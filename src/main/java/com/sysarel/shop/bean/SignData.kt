/*
 * Groups usePoint, the sign-in day count and a mutable miningList of SignDateBean records.
 */
package com.sysarel.shop.bean

data class SignData(
                val usePoint: Double,
                val days: Int,//签到天数
                val miningList : MutableList<SignDateBean>
)
