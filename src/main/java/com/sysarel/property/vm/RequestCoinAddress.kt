package com.sysarel.property.vm

import com.sysarel.property.biz.ApiProperty

/**
 * Always passes null as the only argument and must be called from a coroutine.
 */
internal suspend fun requestCoinAddress() = ApiProperty.propertyService.getCoinAddress(null)
