/*
 * Suspending call to ApiProperty.propertyService.submitLoan() with no arguments, returning its
 * result unchanged.
 */
package com.sysarel.property.vm

import com.sysarel.property.biz.ApiProperty

internal suspend fun submitLoanRequest() = ApiProperty.propertyService.submitLoan()
