/*
 * Route paths in the /app group; MAIN_ACTIVITY and MAIN_FRAGMENT share a home-page label but name
 * different targets.
 */
package com.sysarel.appcore.route.path

object AppPath {
    private const val GROUP = "/app"

    /**
     * 首页
     */
    const val MAIN_ACTIVITY    = "$GROUP/mainActivity"
    /**
     * 首页
     */
    const val MAIN_FRAGMENT     = "$GROUP/HomeFragment"
    /**
     * 设备资料
     */
    const val DEVICE_INFO_ACTIVITY = "$GROUP/DeviceInfoActivity"
}
