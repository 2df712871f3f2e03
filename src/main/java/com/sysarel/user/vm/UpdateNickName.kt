/*
 * Passes the caller's whole map to ApiUser.infoService.updateUserInfo without filtering it.
 */
package com.sysarel.user.vm

import com.sysarel.user.biz.ApiUser
import java.util.HashMap

suspend fun UserApi.updateNickName(map: HashMap<String, String>) =
    ApiUser.infoService.updateUserInfo(map)
