package com.sysarel.property.vm

import com.sysarel.property.biz.ApiProperty

/**
 * Must run in a coroutine; the first argument is always null and the rest pass through unchanged.
 */
internal suspend fun requestCoinOut(amount: String, address: String, payPass: String) = ApiProperty.propertyService.coinOut(null, amount, address, payPass)
