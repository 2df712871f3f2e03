/*
 * A function object; every invoke builds a fresh MutableLiveData for InviteCodeBean, starting with
 * no value.
 */
package com.sysarel.user.vm

import androidx.lifecycle.MutableLiveData
import com.sysarel.user.bean.InviteCodeBean

object InviteDataFactory : () -> MutableLiveData<InviteCodeBean> {
    override fun invoke(): MutableLiveData<InviteCodeBean> =
        MutableLiveData<InviteCodeBean>()
}
