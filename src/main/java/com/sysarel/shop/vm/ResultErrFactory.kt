/*
 * Each call to invoke returns a new MutableLiveData of String that has no initial value.
 */
package com.sysarel.shop.vm

import androidx.lifecycle.MutableLiveData

internal object ResultErrFactory : () -> MutableLiveData<String> {
    override fun invoke(): MutableLiveData<String> {
        return MutableLiveData()
    }
}
