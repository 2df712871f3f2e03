/*
 * Suspending call that passes id to ApiUser.infoService.changeAccount and returns its result.
 */
package com.sysarel.user.vm

import com.sysarel.user.biz.ApiUser

suspend fun UserUtils.userExchange(id: String) =
    ApiUser.infoService.changeAccount(id)
