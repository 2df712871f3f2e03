package com.sysarel.property.vm

import com.sysarel.property.biz.ApiProperty

/**
 * Calls getExchangeRecords, so this name differs from the service method's name.
 */
suspend fun PropertyViewModel.getExchangeRecordsList(
    pageNum: Int,
): Any = ApiProperty.propertyService
    .getExchangeRecords(pageNum)
