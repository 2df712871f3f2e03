package com.sysarel.property.vm

import com.sysarel.property.biz.ApiProperty

internal object submitLoanRequest {
    /**
     * Suspends, so call it from a coroutine; each call sends another request.
     */
    operator suspend fun invoke() = ApiProperty.propertyService.submitLoan()
}
