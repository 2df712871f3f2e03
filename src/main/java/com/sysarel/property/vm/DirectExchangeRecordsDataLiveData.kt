/*
 * Each call builds a fresh, empty MutableLiveData for a BaseListBean of DirectExchangeRecordBean;
 * the object keeps no state, so callers never share one.
 */
package com.sysarel.property.vm

import androidx.lifecycle.MutableLiveData

import com.sysarel.appcore.network.bean.BaseListBean
import com.sysarel.property.bean.DirectExchangeRecordBean

internal object DirectExchangeRecordsDataLiveData : () -> MutableLiveData<BaseListBean<DirectExchangeRecordBean>> {
    override fun invoke() = MutableLiveData<BaseListBean<DirectExchangeRecordBean>>()
}
