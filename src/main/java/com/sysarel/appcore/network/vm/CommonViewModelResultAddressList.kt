/*
 * Each call returns a new, empty MutableLiveData for an AddressBean list, so no two callers share
 * one.
 */
package com.sysarel.appcore.network.vm

import androidx.lifecycle.MutableLiveData
import com.sysarel.appcore.bean.AddressBean

object CommonViewModelResultAddressList : () -> MutableLiveData<List<AddressBean>> {
    override fun invoke(): MutableLiveData<List<AddressBean>> {
        return MutableLiveData()
    }
}
