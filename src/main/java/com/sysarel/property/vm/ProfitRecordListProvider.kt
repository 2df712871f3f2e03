/*
 * A function-typed object that makes a new, empty LiveData for paged profit records on each invoke
 * call, so callers never share one instance.
 */
package com.sysarel.property.vm

import androidx.lifecycle.MutableLiveData

import com.sysarel.appcore.network.bean.BaseListBean
import com.sysarel.property.bean.ProfitRecordBean

object ProfitRecordListProvider : () -> MutableLiveData<BaseListBean<ProfitRecordBean>> {
    override fun invoke(): MutableLiveData<BaseListBean<ProfitRecordBean>> = MutableLiveData()
}
