/*
 * Suspending wrapper that passes the type argument unchanged to getMyMachines.
 */
package com.sysarel.milltask.vm

import com.sysarel.milltask.biz.ApiMarket

suspend fun fetchMyMachines(type: Int) = ApiMarket.taskService.getMyMachines(type)
