/*
 * Each call to invoke builds a new MutableLiveData for RecoverHomeData, so callers never share one
 * instance.
 */
package com.sysarel.shop.vm

import androidx.lifecycle.MutableLiveData
import com.sysarel.shop.bean.RecoverHomeData

internal object RecoverHomeDataFactory : () -> MutableLiveData<RecoverHomeData> {
    override fun invoke(): MutableLiveData<RecoverHomeData> {
        return MutableLiveData()
    }
}
