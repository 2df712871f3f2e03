/*
 * A suspending call that passes source coin, target coin, amount and payment password straight to
 * pushExchangeCoin.
 */
package com.sysarel.property.vm

import com.sysarel.property.biz.ApiProperty

suspend fun pushExchangeRequest( fromCoinName: String, toCoinName: String, coinNum: String, payPass: String) =
    ApiProperty.propertyService.pushExchangeCoin(fromCoinName, toCoinName, coinNum, payPass)
