/*
 * Describes one mining machine, with its price, yield, hash and period held as nullable strings.
 */
package com.sysarel.milltask.bean

import java.io.Serializable

/**
 * Serializable lets the whole object be passed on, and only expireHour and groupNum are var, so
 * they alone can change.
 */
data class MiningBean(
    val id: Int,
    val machineName: String?,
    val machineType: Int,
    val totalYield: String?,
    val machinePrice: String?,
    val `yield`: String?,
    val machineHash: String?,
    val machinePeriod: String?,
    val machineImg: String?,
    val limitAmount: Int,
    val buyAmount: Int,
    val flaAuth: Int,
    var expireHour: Int,
    var groupNum:Int
): Serializable
