/*
 * Suspending extension fetching a config value by key, sending UserManager's current token
 * alongside.
 */
package com.sysarel.appcore.network.vm

import com.sysarel.appcore.manager.UserManager
import com.sysarel.appcore.network.ApiCommon

suspend fun CommonViewModel.getConfigRequest(key : String) = ApiCommon.commonService.getConfig(
    UserManager.getToken(), key)
