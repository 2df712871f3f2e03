/*
 * Invoking the instance suspends on one getPayUrlData call, sending the token UserManager holds
 * then, plus type and orderId.
 */
package com.sysarel.appcore.network.vm

import com.sysarel.appcore.manager.UserManager
import com.sysarel.appcore.network.ApiCommon

class CommonViewModelGetPayOrderUrl(private val type: Int, private val orderId: String) {
    suspend operator fun invoke() = ApiCommon.commonService.getPayUrlData(UserManager.getToken(), type, orderId)
}
