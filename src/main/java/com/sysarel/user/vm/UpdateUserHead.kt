package com.sysarel.user.vm

import com.sysarel.user.biz.ApiUser

/**
 * Suspends; the uploaded image url goes to updateUserHead unchanged.
 */
suspend fun UserApi.updateUserHead(headImg: String) = ApiUser.infoService.updateUserHead(headImg)
