/*
 * Suspending wrapper that forwards to the task service's machineTime call; it must run inside a
 * coroutine.
 */
package com.sysarel.milltask.vm

import com.sysarel.milltask.biz.ApiMarket

suspend fun fetchMachineTime() = ApiMarket.taskService.machineTime()
