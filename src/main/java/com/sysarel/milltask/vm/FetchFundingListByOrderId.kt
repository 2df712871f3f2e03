/*
 * Suspends and forwards the order id, page number and page size to
 * taskService.getFundingListByOrderId.
 */
package com.sysarel.milltask.vm

import com.sysarel.milltask.biz.ApiMarket

suspend fun fetchFundingListByOrderId(orderId: String, pageNum: Int, pageSize: Int) =
    ApiMarket.taskService.getFundingListByOrderId(orderId, pageNum, pageSize)
