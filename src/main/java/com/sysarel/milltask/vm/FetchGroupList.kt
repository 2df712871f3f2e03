/*
 * Suspends and forwards the page number and page size to taskService.getGroupList.
 */
package com.sysarel.milltask.vm

import com.sysarel.milltask.biz.ApiMarket

suspend fun fetchGroupList(pageNum: Int, pageSize: Int)=ApiMarket.taskService.getGroupList(pageNum, pageSize)
