/*
 * Suspends on propertyService.getBalance, passing filedName through unchanged and returning its
 * result.
 */
package com.sysarel.property.vm

import com.sysarel.property.biz.ApiProperty

internal suspend fun getBalanceRequest(filedName:String) = ApiProperty.propertyService.getBalance(filedName)
