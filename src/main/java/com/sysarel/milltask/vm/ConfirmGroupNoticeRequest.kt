/*
 * Suspends and returns the result of taskService.confirmGroupNotice, which takes no arguments.
 */
package com.sysarel.milltask.vm

import com.sysarel.milltask.biz.ApiMarket

suspend fun confirmGroupNoticeRequest() = ApiMarket.taskService.confirmGroupNotice()
