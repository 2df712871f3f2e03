/*
 * A function-typed object that creates a new, empty LiveData for the recharge coin list on each
 * call.
 */
package com.sysarel.property.vm

import androidx.lifecycle.MutableLiveData

import com.sysarel.appcore.bean.CoinProperty

object RechargeCoinListProvider : () -> MutableLiveData<List<CoinProperty>> {
    override fun invoke(): MutableLiveData<List<CoinProperty>> = MutableLiveData()
}
