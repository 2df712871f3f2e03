/*
 * Argument-free suspending extension that returns the property service's getLoanTopData result
 * directly.
 */
package com.sysarel.property.vm

import com.sysarel.property.biz.ApiProperty

suspend fun PropertyViewModel.getLoanTopDataRequest(
) = ApiProperty.propertyService.getLoanTopData(
)
