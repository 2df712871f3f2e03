/*
 * Suspending extension on UserUtils that passes all eight address fields, unchanged and in the
 * same order, to ApiUser.infoService.createAddress and returns its result.
 */
package com.sysarel.user.vm

import com.sysarel.user.biz.ApiUser

suspend fun UserUtils.createAddress(
    addressName: String,
    addressPhone: String,
    addressProvince: String,
    addressCity: String,
    addressArea: String,
    addressInfo: String,
    addressFlag: Int,
    addressId: String
) =
    ApiUser.infoService.createAddress(
        addressName,
        addressPhone,
        addressProvince,
        addressCity,
        addressArea,
        addressInfo,
        addressFlag,
        addressId
    )
