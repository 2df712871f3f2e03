/*
 * Suspends while ApiProperty.propertyService.getAssetData() runs and returns its result unchanged.
 */
package com.sysarel.property.vm

import com.sysarel.property.biz.ApiProperty

internal suspend fun getAssetDataRequest() = ApiProperty.propertyService.getAssetData()
