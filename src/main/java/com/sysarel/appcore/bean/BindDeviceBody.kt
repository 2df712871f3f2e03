/*
 * Immutable data pairing a device id and device name with a token.
 */
package com.sysarel.appcore.bean

data class BindDeviceBody(
    val deviceId: String,
    val deviceName: String,
    val token: String
)
