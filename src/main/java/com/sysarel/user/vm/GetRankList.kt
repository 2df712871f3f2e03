/*
 * Suspends on ApiUser.infoService.getRankList with no arguments and returns its result.
 */
package com.sysarel.user.vm

import com.sysarel.user.biz.ApiUser

suspend fun UserUtils.getRankList() = ApiUser.infoService.getRankList()
