/*
 * Suspends and forwards the machine id and payPass unchanged to taskService.buyMachine.
 */
package com.sysarel.milltask.vm

import com.sysarel.milltask.biz.ApiMarket

suspend fun buyMachineRequest(id: String, payPass: String) = ApiMarket.taskService.buyMachine(id, payPass)
