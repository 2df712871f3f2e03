package com.sysarel.property.vm

import com.sysarel.property.biz.ApiProperty

/**
 * Passes the coin name on unchanged and must be called from a coroutine.
 */
internal suspend fun getCoinAddressRequest(coinName: String) = ApiProperty.propertyService.getCoinAddress(coinName)
