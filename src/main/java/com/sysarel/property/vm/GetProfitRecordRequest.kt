package com.sysarel.property.vm

import com.sysarel.property.biz.ApiProperty

/**
 * 获取收益/冻结记录
 * @param moneyType 资金类型
 */
suspend fun getProfitRecordRequest(pageNum: Int , moneyType: Int) =
    ApiProperty.propertyService.getProfitRecord(pageNum, moneyType, 15)
