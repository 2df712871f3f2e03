/*
 * Invoking suspends on one getSMSCode call with the phone, type and authToken fixed at
 * construction.
 */
package com.sysarel.appcore.network.vm

import com.sysarel.appcore.network.ApiCommon

class CommonViewModelGetSmsCode(private val phone: String, private val type: String, val authToken: String) {
    suspend operator fun invoke() = ApiCommon.commonService.getSMSCode(phone, type, authToken)
}
