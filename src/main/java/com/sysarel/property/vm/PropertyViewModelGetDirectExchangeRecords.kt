package com.sysarel.property.vm

import com.sysarel.property.biz.ApiProperty

/**
 * Takes no page size, unlike getCoinOutRecords, and passes pageNum positionally.
 */
suspend fun PropertyViewModel.getDirectExchangeRecords(
    pageNum: Int,
): Any = ApiProperty.propertyService
    .getDirectExchangeRecords(pageNum)
