/*
 * As a function value, each call returns a new MutableLiveData holding a BaseBean of String, with
 * no value set.
 */
package com.sysarel.shop.vm

import androidx.lifecycle.MutableLiveData
import com.sysarel.appcore.network.bean.BaseBean

internal object SignResultFactory : () -> MutableLiveData<BaseBean<String>> {
    override fun invoke(): MutableLiveData<BaseBean<String>> {
        return MutableLiveData()
    }
}
