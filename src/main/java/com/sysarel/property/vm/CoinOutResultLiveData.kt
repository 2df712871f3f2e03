/*
 * Each invoke() returns its own new, empty MutableLiveData of String.
 */
package com.sysarel.property.vm

import androidx.lifecycle.MutableLiveData

internal object CoinOutResultLiveData : () -> MutableLiveData<String> {
    override fun invoke() = MutableLiveData<String>()
}
