/*
 * Suspending extension calling the service's parameterless getAppVersion request.
 */
package com.sysarel.appcore.network.vm

import com.sysarel.appcore.network.ApiCommon

suspend fun CommonViewModel.appVersionRequest() = ApiCommon.commonService.getAppVersion()
