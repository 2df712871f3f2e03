/*
 * Suspending view-model extension, callable only from a coroutine, that forwards page and coin
 * arguments by name to the property service.
 */
package com.sysarel.property.vm

import com.sysarel.property.biz.ApiProperty

suspend fun PropertyViewModel.getCoinOutRecordsRequest(
    pageNum: Int,
    pageSize: Int,
    coinName: String,
) = ApiProperty.propertyService
    .getCoinOutRecords(
        pageNum = pageNum,
        pageSize = pageSize,
        coinName = coinName
    )
