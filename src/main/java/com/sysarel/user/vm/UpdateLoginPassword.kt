/*
 * Hands the old password, new password and code, in that order, to
 * ApiUser.infoService.updateLoginPassword.
 */
package com.sysarel.user.vm

import com.sysarel.user.biz.ApiUser

suspend fun UserApi.updateLoginPassword(
    oldPass: String,
    newPwd: String,
    code: String
) = ApiUser.infoService.updateLoginPassword(oldPass, newPwd, code)
