/*
 * Suspends on ApiUser.infoService.getMessageList with no arguments and returns its result.
 */
package com.sysarel.user.vm

import com.sysarel.user.biz.ApiUser

suspend fun UserUtils.getMessageList() = ApiUser.infoService.getMessageList()
