/*
 * Factory lambda that produces a new empty LiveData for BaseListBean<DeviceBuyRecordBean>;
 * separate calls never share one instance.
 */
package com.sysarel.milltask.vm

import androidx.lifecycle.MutableLiveData
import com.sysarel.appcore.network.bean.BaseListBean
import com.sysarel.milltask.bean.DeviceBuyRecordBean

val resultFundingOrder: () -> MutableLiveData<BaseListBean<DeviceBuyRecordBean>> = { MutableLiveData() }
