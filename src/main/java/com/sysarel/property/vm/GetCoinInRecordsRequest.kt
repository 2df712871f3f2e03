/*
 * Suspends on propertyService.getCoinInRecords, passing the page number and page size through
 * unchanged.
 */
package com.sysarel.property.vm

import com.sysarel.property.biz.ApiProperty

internal suspend fun getCoinInRecordsRequest(pageNum: Int, pageSize: Int) = ApiProperty.propertyService.getCoinInRecords(pageNum, pageSize)
