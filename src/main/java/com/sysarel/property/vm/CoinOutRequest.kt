package com.sysarel.property.vm

import com.sysarel.property.biz.ApiProperty

/**
 * Must run in a coroutine; all arguments pass through unchanged.
 */
internal suspend fun coinOutRequest(coinName: String, amount: String, address: String, payPass: String) = ApiProperty.propertyService.coinOut(coinName, amount, address, payPass)
