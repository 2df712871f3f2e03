/*
 * Suspends on ApiUser.infoService.getUserLoginLog with no arguments and returns its result.
 */
package com.sysarel.user.vm

import com.sysarel.user.biz.ApiUser

suspend fun UserUtils.getUserLoginLog() = ApiUser.infoService.getUserLoginLog()
