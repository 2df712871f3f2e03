/*
 * Each call returns a new, valueless MutableLiveData of String; instances are never reused.
 */
package com.sysarel.appcore.network.vm

import androidx.lifecycle.MutableLiveData

object CommonViewModelZfbH5Pay : () -> MutableLiveData<String> {
    override fun invoke(): MutableLiveData<String> {
        return MutableLiveData()
    }
}
