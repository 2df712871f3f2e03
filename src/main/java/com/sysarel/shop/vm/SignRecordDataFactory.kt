/*
 * Each call to invoke returns a new MutableLiveData for SignData, starting with no value set.
 */
package com.sysarel.shop.vm

import androidx.lifecycle.MutableLiveData
import com.sysarel.shop.bean.SignData

internal object SignRecordDataFactory : () -> MutableLiveData<SignData> {
    override fun invoke(): MutableLiveData<SignData> {
        return MutableLiveData()
    }
}
