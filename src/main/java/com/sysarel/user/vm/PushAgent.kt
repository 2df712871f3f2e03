/*
 * Forwards id, province, city and area, in that order, to ApiUser.infoService.pushAgent.
 */
package com.sysarel.user.vm

import com.sysarel.user.biz.ApiUser

suspend fun UserUtils.pushAgent(id: String, mProvince: String, mCity: String, mArea: String) =
    ApiUser.infoService.pushAgent(id, mProvince, mCity, mArea)
