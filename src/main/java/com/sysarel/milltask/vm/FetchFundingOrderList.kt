package com.sysarel.milltask.vm

import com.sysarel.milltask.biz.ApiMarket

/**
 * 定投订单记录
 */
suspend fun fetchFundingOrderList(pageNum: Int, pageSize: Int) =
    ApiMarket.taskService.getFundingOrderList(pageNum, pageSize)
