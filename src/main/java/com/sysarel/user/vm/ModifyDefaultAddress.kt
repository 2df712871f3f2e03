/*
 * Extension on UserUtils that passes the address id straight to
 * ApiUser.infoService.modifyDefaultAddress.
 */
package com.sysarel.user.vm

import com.sysarel.user.biz.ApiUser

suspend fun UserUtils.modifyDefaultAddress(addressId: String) =
    ApiUser.infoService.modifyDefaultAddress(addressId)
