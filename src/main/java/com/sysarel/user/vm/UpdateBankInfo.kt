/*
 * Passes the four bank fields to ApiUser.infoService.updateBankInfo in this exact order;
 * reordering them would send values to the wrong fields.
 */
package com.sysarel.user.vm

import com.sysarel.user.biz.ApiUser

suspend fun UserApi.updateBankInfo(
    bankAccount: String,
    bankName: String,
    bankAddress: String,
    bankCard: String
) = ApiUser.infoService.updateBankInfo(bankAccount, bankName, bankAddress, bankCard)
