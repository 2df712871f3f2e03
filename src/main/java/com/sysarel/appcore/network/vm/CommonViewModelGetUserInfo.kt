/*
 * Each invocation suspends on getUserData, reading the token from UserManager at call time.
 */
package com.sysarel.appcore.network.vm

import com.sysarel.appcore.manager.UserManager
import com.sysarel.appcore.network.ApiCommon

class CommonViewModelGetUserInfo {
    suspend operator fun invoke() = ApiCommon.commonService.getUserData(UserManager.getToken())
}
