/*
 * Extension on UserUtils that forwards the payment password to ApiUser.entryService.mnemonicBackup
 * as is.
 */
package com.sysarel.user.vm

import com.sysarel.user.biz.ApiUser

suspend fun UserUtils.mnemonicBackup(payPass: String) = ApiUser.entryService.mnemonicBackup(payPass)
