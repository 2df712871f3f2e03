/*
 * A suspending call that passes type, address, amount and payment password unchanged to
 * pushDirectExchange.
 */
package com.sysarel.property.vm

import com.sysarel.property.biz.ApiProperty

suspend fun pushDirectExchangeRequest(type: Int,
                               address: String, amount: String, payPass: String
    ) = ApiProperty.propertyService.pushDirectExchange(type,address, amount, payPass)
