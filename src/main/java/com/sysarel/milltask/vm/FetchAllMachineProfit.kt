/*
 * Suspends and forwards a caller-built request body unchanged to taskService.getAllMachineProfit.
 */
package com.sysarel.milltask.vm

import com.sysarel.milltask.biz.ApiMarket

import okhttp3.RequestBody

suspend fun fetchAllMachineProfit(body: RequestBody)= ApiMarket.taskService.getAllMachineProfit(body)
