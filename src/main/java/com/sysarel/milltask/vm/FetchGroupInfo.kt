/*
 * Suspends and forwards a group id to taskService.getGroupInfo, returning its result.
 */
package com.sysarel.milltask.vm

import com.sysarel.milltask.biz.ApiMarket

suspend fun fetchGroupInfo(id: Int)=ApiMarket.taskService.getGroupInfo(id)
