/*
 * Acts as a no-argument function; each invocation returns a new, empty MutableLiveData for a
 * MiningTopBean.
 */
package com.sysarel.milltask.vm

import androidx.lifecycle.MutableLiveData

import com.sysarel.milltask.bean.MiningTopBean

internal object ResultTopDataFactory : () -> MutableLiveData<MiningTopBean> {
    override fun invoke(): MutableLiveData<MiningTopBean> {
        return MutableLiveData()
    }

}
