/*
 * Each call returns a new, empty MutableLiveData holding String values.
 */
package com.sysarel.property.vm

import androidx.lifecycle.MutableLiveData

internal object BalanceDataLiveData : () -> MutableLiveData<String> {
    override fun invoke() = MutableLiveData<String>()
}
