/*
 * Each call builds a fresh, empty MutableLiveData that holds a whole List of CoinOutRecordBean,
 * not single items.
 */
package com.sysarel.property.vm

import androidx.lifecycle.MutableLiveData

import com.sysarel.property.bean.CoinOutRecordBean

internal object CoinOutRecordsDataLiveData : () -> MutableLiveData<List<CoinOutRecordBean>> {
    override fun invoke() = MutableLiveData<List<CoinOutRecordBean>>()
}
