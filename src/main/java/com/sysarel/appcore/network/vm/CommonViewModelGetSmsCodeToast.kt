package com.sysarel.appcore.network.vm

import com.sysarel.appcore.network.bean.BaseBean
import com.sysarel.appcore.utils.showToast

/**
 * Shows the server's msg whatever the outcome, so it suits success and error replies alike.
 */
object CommonViewModelGetSmsCodeToast : (BaseBean<String>) -> Unit {
    override fun invoke(it: BaseBean<String>) {
       showToast(it.msg)
    }
}
