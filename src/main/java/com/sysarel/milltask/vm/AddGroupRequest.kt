/*
 * Suspends and forwards the group id and payPass unchanged to taskService.addGroup.
 */
package com.sysarel.milltask.vm

import com.sysarel.milltask.biz.ApiMarket

suspend fun addGroupRequest(id: Int, payPass: String)= ApiMarket.taskService.addGroup(id, payPass)
