/*
 * Creates empty LiveData for a BaseListBean of LuckDrawRecordBean records on demand.
 */
package com.sysarel.property.vm

import androidx.lifecycle.MutableLiveData
import com.sysarel.appcore.network.bean.BaseListBean
import com.sysarel.property.bean.LuckDrawRecordBean

/**
 * Same lambda pattern as the luck-draw records object; every invoke() builds a new holder.
 */
internal object PropertyViewModelResultMyLuckDrawRecords :
    Function0<MutableLiveData<BaseListBean<LuckDrawRecordBean>>> by { MutableLiveData<BaseListBean<LuckDrawRecordBean>>() }
