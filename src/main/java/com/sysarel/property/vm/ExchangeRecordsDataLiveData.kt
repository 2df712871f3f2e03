/*
 * Each call builds a fresh, empty MutableLiveData that holds a whole List of ExchangeRecordBean;
 * calls share no instance.
 */
package com.sysarel.property.vm

import androidx.lifecycle.MutableLiveData

import com.sysarel.property.bean.ExchangeRecordBean

internal object ExchangeRecordsDataLiveData : () -> MutableLiveData<List<ExchangeRecordBean>> {
    override fun invoke() = MutableLiveData<List<ExchangeRecordBean>>()
}
