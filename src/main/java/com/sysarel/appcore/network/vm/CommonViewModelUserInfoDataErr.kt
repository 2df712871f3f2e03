/*
 * Each call builds a fresh MutableLiveData of String that starts with no value.
 */
package com.sysarel.appcore.network.vm

import androidx.lifecycle.MutableLiveData

object CommonViewModelUserInfoDataErr : () -> MutableLiveData<String> {
    override fun invoke(): MutableLiveData<String> {
        return MutableLiveData()
    }
}
