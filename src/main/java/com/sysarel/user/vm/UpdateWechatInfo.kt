package com.sysarel.user.vm

import com.sysarel.user.biz.ApiUser

/**
 * Suspends; both values go to updateWechatInfo in this order, unchanged.
 */
suspend fun UserApi.updateWechatInfo(
    customerWechat: String,
    wechatImg: String
) = ApiUser.infoService.updateWechatInfo(customerWechat, wechatImg)
