package com.sysarel.property.vm

import com.sysarel.appcore.constant.Constant
import com.sysarel.property.biz.ApiProperty

/**
 * 获取收益/冻结记录
 * @param moneyType 资金类型
 */
suspend fun getProfitRecordRequest(pageNum: Int , moneyType: Int) =
    ApiProperty.propertyService.getProfitRecord(pageNum, moneyType, Constant.PAGE_SIZE)
