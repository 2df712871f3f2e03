package com.sysarel.property.vm

import com.sysarel.property.biz.ApiProperty

/**
 * The amount is passed on unchanged, with no default substituted here.
 */
suspend fun PropertyViewModel.getLoanFactorRequest(
    amount: String
) = ApiProperty.propertyService.getLoanFactor(amount)
