package com.sysarel.property.vm

import com.sysarel.property.biz.ApiProperty

/**
 * Takes no arguments and returns Any, so callers must cast the result.
 */
suspend fun PropertyViewModel.getFromCoinListRequest(
    ) = ApiProperty.propertyService.getFromCoinList(

)
