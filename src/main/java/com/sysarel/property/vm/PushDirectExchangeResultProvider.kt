/*
 * A factory object whose invoke builds a fresh, empty LiveData for direct exchange results.
 */
package com.sysarel.property.vm

import androidx.lifecycle.MutableLiveData

import com.sysarel.appcore.network.bean.BaseBean

object PushDirectExchangeResultProvider : () -> MutableLiveData<BaseBean<Any>> {
    override fun invoke(): MutableLiveData<BaseBean<Any>> = MutableLiveData()
}
