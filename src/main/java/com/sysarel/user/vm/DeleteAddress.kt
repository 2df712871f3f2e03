/*
 * Suspending call that forwards addressId to ApiUser.infoService.deleteAddress and returns its
 * result.
 */
package com.sysarel.user.vm

import com.sysarel.user.biz.ApiUser

suspend fun UserUtils.deleteAddress(addressId: String) =
    ApiUser.infoService.deleteAddress(addressId)
