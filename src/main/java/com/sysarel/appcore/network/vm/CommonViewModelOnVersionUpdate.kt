/*
 * Each call returns a new, valueless MutableLiveData of String; nothing is cached here.
 */
package com.sysarel.appcore.network.vm

import androidx.lifecycle.MutableLiveData

object CommonViewModelOnVersionUpdate : () -> MutableLiveData<String> {
    override fun invoke(): MutableLiveData<String> {
        return MutableLiveData()
    }
}
