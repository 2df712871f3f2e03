/*
 * Route paths in the /MillTask group for buying devices, mining status, device and purchase
 * records, team info, the mill mall and miner info. BIDDING_FRAGMENT names a fragment target;
 * RouteHelper.navigationFragment is the call that returns it as a Fragment.
 */
package com.sysarel.appcore.route.path

object TaskPath {
    private const val GROUP = "/MillTask"

    /**
     * 购机
     */
    const val BUY_DEVICE_ACTIVITY = "${GROUP}/BuyDeviceActivity"

    /**
     * 我的挖矿
     */
    const val MY_MINING_ACTIVITY = "${GROUP}/MyMiningActivity"

    /**
     * 设备记录
     */
    const val DEVICE_RECORD_INFO_ACTIVITY = "${GROUP}/DeviceRecordInfoActivity"

    /**
     * 购机记录
     */
    const val DEVICE_BUY_RECORD_ACTIVITY = "${GROUP}/DeviceBuyRecordActivity"

    /**
     * 组队信息
     */
    const val GROUP_INFO_ACTIVITY = "${GROUP}/GroupInfoActivity"
    const val MILL_MALL_ACTIVITY = "${GROUP}/MillMallActivity"

    const val BIDDING_FRAGMENT = "${GROUP}/BiddingFragment"

    /**
     * 矿工信息
     */
    const val MINING_INFO_ACTIVITY = "${GROUP}/MiningInfoActivity"


}
