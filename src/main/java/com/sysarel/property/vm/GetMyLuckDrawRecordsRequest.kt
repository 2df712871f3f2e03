package com.sysarel.property.vm

import com.sysarel.property.biz.ApiProperty

/**
 * 获取我的中奖记录
 */
suspend fun getMyLuckDrawRecordsRequest(pageNum: Int, pageSize: Int) =
    ApiProperty.propertyService.getMyLuckDrawRecords(pageNum, pageSize)
