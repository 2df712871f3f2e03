package com.sysarel.property.vm

import com.sysarel.property.biz.ApiProperty

/**
 * 获取充币币种
 */
suspend fun getRechargeCoinList() =
    ApiProperty.propertyService.getRechargeCoinList()
