/*
 * Suspending extension that returns getExchangeRecords's result for the given page number, passed
 * unchanged.
 */
package com.sysarel.property.vm

import com.sysarel.property.biz.ApiProperty

suspend fun PropertyViewModel.getExchangeRecordsListRequest(
    pageNum: Int,
) = ApiProperty.propertyService
    .getExchangeRecords(pageNum)
