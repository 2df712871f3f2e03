/*
 * Suspends on ApiUser.infoService.getAgentTopData with no arguments and returns its result.
 */
package com.sysarel.user.vm

import com.sysarel.user.biz.ApiUser

suspend fun UserUtils.getAgentTopData() = ApiUser.infoService.getAgentTopData()
