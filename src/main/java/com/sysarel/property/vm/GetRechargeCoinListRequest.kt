package com.sysarel.property.vm

import com.sysarel.property.biz.ApiProperty

/**
 * 获取充币币种
 */
suspend fun getRechargeCoinListRequest() =
    ApiProperty.propertyService.getRechargeCoinList()
