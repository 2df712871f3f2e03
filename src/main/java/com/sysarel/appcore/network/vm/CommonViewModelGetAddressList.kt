/*
 * Suspending extension passing the flag unchanged to the service's getAddressList call.
 */
package com.sysarel.appcore.network.vm

import com.sysarel.appcore.network.ApiCommon

suspend fun CommonViewModel.addressListRequest(flag : Int) = ApiCommon.commonService.getAddressList(flag)
