/*
 * Suspends while forwarding id and payPass unchanged to ApiMarket.taskService.startGroup and
 * returns its result.
 */
package com.sysarel.milltask.vm

import com.sysarel.milltask.biz.ApiMarket

internal suspend fun startGroupRequest(
    id: String,
    payPass: String
) = ApiMarket.taskService.startGroup(
        id,payPass
    )
