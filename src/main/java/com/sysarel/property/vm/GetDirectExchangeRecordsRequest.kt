/*
 * Suspending extension that forwards the page number unchanged to getDirectExchangeRecords.
 */
package com.sysarel.property.vm

import com.sysarel.property.biz.ApiProperty

suspend fun PropertyViewModel.getDirectExchangeRecordsRequest(
    pageNum: Int,
) = ApiProperty.propertyService
    .getDirectExchangeRecords(pageNum)
