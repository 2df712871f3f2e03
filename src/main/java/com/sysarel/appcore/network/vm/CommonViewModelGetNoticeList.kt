/*
 * Suspending extension requesting one notice page by type, using Constant.PAGE_SIZE and
 * UserManager's current token.
 */
package com.sysarel.appcore.network.vm

import com.sysarel.appcore.constant.Constant
import com.sysarel.appcore.manager.UserManager
import com.sysarel.appcore.network.ApiCommon

suspend fun CommonViewModel.noticeListRequest(type: Int,pageNum:Int) =
    ApiCommon.commonService.getSelectNotice(type,pageNum, Constant.PAGE_SIZE,UserManager.getToken())
