/*
 * Immutable address record with contact name, mobile, region and detail fields.
 */
package com.sysarel.appcore.bean

import java.io.Serializable

/**
 * Implements Serializable, so every added field type must also be serializable.
 */
data class AddressBean(
    val addressFlag: Int,
    val area: String,
    val city: String,
    val contactName: String,
    val createTime: Long,
    val customerId: Int,
    val detail: String,
    val id: String,
    val location: String,
    val mobile: String,
    val province: String
): Serializable
