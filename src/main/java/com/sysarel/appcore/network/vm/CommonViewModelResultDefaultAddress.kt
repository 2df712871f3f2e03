/*
 * Each call returns a new MutableLiveData for one AddressBean, empty until a caller posts a value.
 */
package com.sysarel.appcore.network.vm

import androidx.lifecycle.MutableLiveData
import com.sysarel.appcore.bean.AddressBean

object CommonViewModelResultDefaultAddress : () -> MutableLiveData<AddressBean> {
    override fun invoke(): MutableLiveData<AddressBean> {
        return MutableLiveData()
    }
}
