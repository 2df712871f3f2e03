/*
 * Each call to invoke returns a new MutableLiveData of Int that has no value yet.
 */
package com.sysarel.shop.vm

import androidx.lifecycle.MutableLiveData

internal object MachineTimesResultFactory : () -> MutableLiveData<Int> {
    override fun invoke(): MutableLiveData<Int> {
        return MutableLiveData()
    }
}
