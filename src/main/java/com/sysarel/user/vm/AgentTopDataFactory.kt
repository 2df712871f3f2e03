/*
 * A function object whose every call returns a new, empty MutableLiveData for AgentTopData.
 */
package com.sysarel.user.vm

import androidx.lifecycle.MutableLiveData
import com.sysarel.user.bean.AgentTopData

object AgentTopDataFactory : () -> MutableLiveData<AgentTopData> {
    override fun invoke(): MutableLiveData<AgentTopData> {
        return MutableLiveData<AgentTopData>()
    }
}
