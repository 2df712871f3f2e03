/*
 * Suspending wrapper around the task service's getTopData call; it needs a coroutine.
 */
package com.sysarel.milltask.vm

import com.sysarel.milltask.biz.ApiMarket

suspend fun fetchTopData() = ApiMarket.taskService.getTopData()
