/*
 * Extends UserApi, not UserUtils; suspends on ApiUser.infoService.getInviteCode and returns its
 * result.
 */
package com.sysarel.user.vm

import com.sysarel.user.biz.ApiUser

suspend fun UserApi.getInviteCode() = ApiUser.infoService.getInviteCode()
