package com.sysarel.user.vm

import com.sysarel.user.biz.ApiUser
import java.util.HashMap

/**
 * The whole map goes to updateUserInfo, so it may carry more than a nickname.
 */
suspend fun requestUpdateNickName(map: HashMap<String, Any?>) =
    ApiUser.infoService.updateUserInfo(map)
