package com.sysarel.property.vm

import com.sysarel.property.biz.ApiProperty

/**
 * Sends amount and password; the remaining withdraw parameters keep their defaults.
 */
internal suspend fun withdrawRequest(num: String, pwd: String) = ApiProperty.propertyService.withdraw(num, pwd)
