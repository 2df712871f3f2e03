/*
 * Invoking suspends on unbindDevice, passing only the constructor's pwd.
 */
package com.sysarel.appcore.network.vm

import com.sysarel.appcore.network.ApiCommon

class CommonViewModelUnbindDevice(val pwd: String) {
    suspend operator fun invoke() = ApiCommon.commonService.unbindDevice(pwd)
}
