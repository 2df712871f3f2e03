/*
 * Factory lambda: each call creates a new, empty MutableLiveData for DeviceBean.
 */
package com.sysarel.milltask.vm

import androidx.lifecycle.MutableLiveData
import com.sysarel.milltask.bean.DeviceBean

val resultDevicesData: () -> MutableLiveData<DeviceBean> = { MutableLiveData() }
