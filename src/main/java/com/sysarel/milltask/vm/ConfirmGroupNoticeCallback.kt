package com.sysarel.milltask.vm

import com.sysarel.appcore.network.bean.BaseBean

/**
 * A single shared no-op instance that fits wherever a (BaseBean<String>) -> Unit is expected.
 */
object ConfirmGroupNoticeCallback : Function1<BaseBean<String>, kotlin.Unit> {

    // The confirmation result is ignored.
    override fun invoke(it: BaseBean<String>) {
    }
}
