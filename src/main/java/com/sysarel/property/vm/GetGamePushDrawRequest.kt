/*
 * Suspending extension that passes the type string positionally and unchanged to getGamePushDraw.
 */
package com.sysarel.property.vm

import com.sysarel.property.biz.ApiProperty

suspend fun PropertyViewModel.getGamePushDrawRequest(
    type:String,
) = ApiProperty.propertyService.getGamePushDraw(
    type
)
