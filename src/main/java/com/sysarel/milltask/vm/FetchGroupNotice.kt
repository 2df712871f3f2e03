/*
 * Suspends and returns the result of taskService.getGroupNotice, which takes no arguments.
 */
package com.sysarel.milltask.vm

import com.sysarel.milltask.biz.ApiMarket

suspend fun fetchGroupNotice()=ApiMarket.taskService.getGroupNotice()
