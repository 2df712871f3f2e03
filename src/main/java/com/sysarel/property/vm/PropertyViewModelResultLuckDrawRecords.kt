/*
 * Builds empty LiveData holders for a BaseListBean of LuckDrawRecordBean items.
 */
package com.sysarel.property.vm

import androidx.lifecycle.MutableLiveData
import com.sysarel.appcore.network.bean.BaseListBean
import com.sysarel.property.bean.LuckDrawRecordBean

/**
 * Each invoke() reruns the delegated lambda, so no two calls share an instance.
 */
internal object PropertyViewModelResultLuckDrawRecords :
    Function0<MutableLiveData<BaseListBean<LuckDrawRecordBean>>> by { MutableLiveData<BaseListBean<LuckDrawRecordBean>>() }
