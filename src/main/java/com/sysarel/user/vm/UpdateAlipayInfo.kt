/*
 * UserApi extension that passes the Alipay account and image strings to
 * ApiUser.infoService.updateAlipayInfo as is.
 */
package com.sysarel.user.vm

import com.sysarel.user.biz.ApiUser

suspend fun UserApi.updateAlipayInfo(
    customerAlipay: String,
    alipayImg: String
) = ApiUser.infoService.updateAlipayInfo(customerAlipay, alipayImg)
