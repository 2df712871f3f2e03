/*
 * Suspending extension fetching the account bean with UserManager's current token.
 */
package com.sysarel.appcore.network.vm

import com.sysarel.appcore.manager.UserManager
import com.sysarel.appcore.network.ApiCommon

suspend fun CommonViewModel.accountBeanRequest() = ApiCommon.commonService.getAccountBean(UserManager.getToken())
