/*
 * Each call builds a fresh, valueless MutableLiveData of String; no instance is cached.
 */
package com.sysarel.appcore.network.vm

import androidx.lifecycle.MutableLiveData

object CommonViewModelUserAccountDataErr : () -> MutableLiveData<String> {
    override fun invoke(): MutableLiveData<String> {
        return MutableLiveData()
    }
}
