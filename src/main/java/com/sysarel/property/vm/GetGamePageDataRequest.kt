/*
 * Suspending extension with no arguments that returns the service's getGamePageData result
 * directly.
 */
package com.sysarel.property.vm

import com.sysarel.property.biz.ApiProperty

suspend fun PropertyViewModel.getGamePageDataRequest(
) = ApiProperty.propertyService.getGamePageData(
)
