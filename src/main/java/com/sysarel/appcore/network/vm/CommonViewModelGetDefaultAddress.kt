/*
 * Suspending extension that calls getAddressList with the flag fixed at 1.
 */
package com.sysarel.appcore.network.vm

import com.sysarel.appcore.network.ApiCommon

suspend fun CommonViewModel.defaultAddressRequest() = ApiCommon.commonService.getAddressList(1)
