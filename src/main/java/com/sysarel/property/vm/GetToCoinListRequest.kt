package com.sysarel.property.vm

import com.sysarel.property.biz.ApiProperty

/**
 * 获取可划转币种
 * type 划转类型
 */
suspend fun getToCoinListRequest(type: String) =
    ApiProperty.propertyService.getToCoinList(type)
