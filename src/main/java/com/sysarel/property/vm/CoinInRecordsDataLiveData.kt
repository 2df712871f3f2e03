/*
 * Each call builds a fresh, empty MutableLiveData for a BaseListBean of CoinInRecordBean, so
 * callers never share one.
 */
package com.sysarel.property.vm

import androidx.lifecycle.MutableLiveData

import com.sysarel.appcore.network.bean.BaseListBean
import com.sysarel.property.bean.CoinInRecordBean

internal object CoinInRecordsDataLiveData : () -> MutableLiveData<BaseListBean<CoinInRecordBean>> {
    override fun invoke() = MutableLiveData<BaseListBean<CoinInRecordBean>>()
}
