/*
 * Suspends while propertyService.getCoinOutRate() runs and returns its result unchanged.
 */
package com.sysarel.property.vm

import com.sysarel.property.biz.ApiProperty

internal suspend fun getCoinOutRateRequest() = ApiProperty.propertyService.getCoinOutRate()
