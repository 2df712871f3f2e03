package com.sysarel.property.vm

import com.sysarel.property.biz.ApiProperty

/**
 * 获取所有中奖记录
 */
suspend fun getLuckDrawRecordsRequest(pageNum: Int, pageSize: Int) =
    ApiProperty.propertyService.getLuckDrawRecords(pageNum, pageSize)
