/*
 * Each call builds a fresh, empty MutableLiveData of CoinOutRateBean; calls share no instance.
 */
package com.sysarel.property.vm

import androidx.lifecycle.MutableLiveData

import com.sysarel.property.bean.CoinOutRateBean

internal object CoinOutCashDataLiveData : () -> MutableLiveData<CoinOutRateBean> {
    override fun invoke() = MutableLiveData<CoinOutRateBean>()
}
