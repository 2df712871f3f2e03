/*
 * Suspends on ApiUser.infoService.getUserAccountList with no arguments and returns its result.
 */
package com.sysarel.user.vm

import com.sysarel.user.biz.ApiUser

suspend fun UserUtils.getUserAccountList() = ApiUser.infoService.getUserAccountList()
