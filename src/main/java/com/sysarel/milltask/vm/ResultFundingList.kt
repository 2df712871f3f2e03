/*
 * Factory lambda that produces a new empty LiveData for BaseListBean<ChildrenBean>; separate calls
 * never share an instance.
 */
package com.sysarel.milltask.vm

import androidx.lifecycle.MutableLiveData
import com.sysarel.appcore.network.bean.BaseListBean
import com.sysarel.milltask.bean.ChildrenBean

val resultFundingList: () -> MutableLiveData<BaseListBean<ChildrenBean>> = { MutableLiveData() }
