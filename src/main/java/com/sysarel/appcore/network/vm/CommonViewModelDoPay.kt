package com.sysarel.appcore.network.vm

import com.sysarel.appcore.network.ApiCommon

/**
 * Type is forwarded unchanged; unlike getAccountBean, no token is sent.
 */
suspend fun CommonViewModel.doPay(type : Int) = ApiCommon.getCommonService().doPay(type)
