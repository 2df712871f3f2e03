/*
 * Argument-free suspending extension that returns getGamePrizePotions's result as the service
 * gives it.
 */
package com.sysarel.property.vm

import com.sysarel.property.biz.ApiProperty

suspend fun PropertyViewModel.getGamePrizePotionsRequest(
) = ApiProperty.propertyService.getGamePrizePotions(
)
