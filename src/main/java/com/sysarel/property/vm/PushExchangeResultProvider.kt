/*
 * A factory object that creates a new, valueless LiveData for exchange results carrying a String
 * payload.
 */
package com.sysarel.property.vm

import androidx.lifecycle.MutableLiveData

import com.sysarel.appcore.network.bean.BaseBean

object PushExchangeResultProvider : () -> MutableLiveData<BaseBean<String>> {
    override fun invoke(): MutableLiveData<BaseBean<String>> = MutableLiveData()
}
