package com.sysarel.user.vm

import com.sysarel.user.biz.ApiUser

/**
 * Suspends; the new security password and the SMS code pass through in this order.
 */
suspend fun UserApi.updateTradPassword(
    newPassword: String,
    code: String
) = ApiUser.infoService.updateTradPassword(newPassword, code)
