/*
 * Each call builds a fresh, empty MutableLiveData of ExchangeFromCoinTypeData; the object itself
 * keeps no state.
 */
package com.sysarel.property.vm

import androidx.lifecycle.MutableLiveData

import com.sysarel.property.bean.ExchangeFromCoinTypeData

internal object FromCoinListDataLiveData : () -> MutableLiveData<ExchangeFromCoinTypeData> {
    override fun invoke() = MutableLiveData<ExchangeFromCoinTypeData>()
}
