package com.sysarel.property.vm

import com.sysarel.property.biz.ApiProperty

/**
 * Takes no arguments; the service fills in the token itself.
 */
suspend fun PropertyViewModel.getFromCoinListRequest(
    ) = ApiProperty.propertyService.getFromCoinList(

)
