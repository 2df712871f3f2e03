/*
 * Suspending wrapper that passes orderId, num and payPass straight to investDevice.
 */
package com.sysarel.milltask.vm

import com.sysarel.milltask.biz.ApiMarket

suspend fun investDeviceRequest(orderId: String, num: String, payPass: String) =
    ApiMarket.taskService.investDevice(orderId, num, payPass)
