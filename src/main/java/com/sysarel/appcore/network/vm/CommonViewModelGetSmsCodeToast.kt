/*
 * Function object that shows a response's msg as a toast and reads nothing else from it.
 */
package com.sysarel.appcore.network.vm

import com.sysarel.appcore.network.bean.BaseBean
import com.sysarel.appcore.utils.showToast

object CommonViewModelGetSmsCodeToast : (BaseBean<String>) -> Unit {
    override fun invoke(response: BaseBean<String>) {
       showToast(response.msg)
    }
}
