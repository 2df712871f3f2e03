/*
 * Suspending extension forwarding the request body to the service's bindDevice call.
 */
package com.sysarel.appcore.network.vm

import com.sysarel.appcore.network.ApiCommon
import okhttp3.RequestBody

suspend fun CommonViewModel.bindDeviceRequest(body: RequestBody) = ApiCommon.commonService.bindDevice(body)
