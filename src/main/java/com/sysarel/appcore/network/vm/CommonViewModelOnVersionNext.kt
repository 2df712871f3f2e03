/*
 * Each call builds a fresh MutableLiveData of String that holds no value yet.
 */
package com.sysarel.appcore.network.vm

import androidx.lifecycle.MutableLiveData

object CommonViewModelOnVersionNext : () -> MutableLiveData<String> {
    override fun invoke(): MutableLiveData<String> {
        return MutableLiveData()
    }
}
