package com.sysarel.property.vm

import com.sysarel.property.biz.ApiProperty

/**
 * type is forwarded as is, and empty strings are not checked here.
 */
suspend fun PropertyViewModel.getGamePushDraw(
    type:String,
): Any = ApiProperty.propertyService.getGamePushDraw(
    type
)
