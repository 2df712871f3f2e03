package com.sysarel.property.vm

import com.sysarel.property.biz.ApiProperty

/**
 * Captures amount and password once; every invoke() resends the same pair.
 */
internal class PropertyViewModelWithdraw(
    private val num: String,
    private val pwd: String
) {
    // the remaining withdraw parameters keep their defaults
    operator suspend fun invoke() = ApiProperty.propertyService.withdraw(num, pwd)
}
