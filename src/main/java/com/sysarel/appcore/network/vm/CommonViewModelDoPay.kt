/*
 * Suspending extension passing the pay type straight to the service's doPay call.
 */
package com.sysarel.appcore.network.vm

import com.sysarel.appcore.network.ApiCommon

suspend fun CommonViewModel.doPayRequest(type : Int) = ApiCommon.commonService.doPay(type)
