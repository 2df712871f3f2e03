package com.sysarel.property.vm

import com.sysarel.property.biz.ApiProperty

/**
 * A null amount is passed on unchanged, with no default substituted here.
 */
suspend fun PropertyViewModel.getLoanFactor(
    amount: String?
): Any = ApiProperty.propertyService.getLoanFactor(amount)
