/*
 * Each call builds a fresh, empty MutableLiveData of CoinAddressBean; calls share no instance.
 */
package com.sysarel.property.vm

import androidx.lifecycle.MutableLiveData

import com.sysarel.property.bean.CoinAddressBean

internal object CoinAddressDataLiveData : () -> MutableLiveData<CoinAddressBean> {
    override fun invoke() = MutableLiveData<CoinAddressBean>()
}
