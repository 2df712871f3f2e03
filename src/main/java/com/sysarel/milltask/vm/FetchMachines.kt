/*
 * Suspending wrapper that returns whatever the task service's getMachines call returns.
 */
package com.sysarel.milltask.vm

import com.sysarel.milltask.biz.ApiMarket

suspend fun fetchMachines() = ApiMarket.taskService.getMachines()
