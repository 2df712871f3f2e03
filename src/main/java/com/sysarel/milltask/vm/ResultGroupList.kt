/*
 * Factory lambda that yields a new empty LiveData for BaseListBean<GroupBean>; observers of
 * different calls see different instances.
 */
package com.sysarel.milltask.vm

import androidx.lifecycle.MutableLiveData
import com.sysarel.appcore.network.bean.BaseListBean
import com.sysarel.milltask.bean.GroupBean

val resultGroupList: () -> MutableLiveData<BaseListBean<GroupBean>> = { MutableLiveData() }
