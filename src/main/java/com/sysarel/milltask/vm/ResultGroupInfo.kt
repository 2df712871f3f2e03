/*
 * Each call yields a new MutableLiveData<GroupBean> with no initial value.
 */
package com.sysarel.milltask.vm

import androidx.lifecycle.MutableLiveData
import com.sysarel.milltask.bean.GroupBean

val resultGroupInfo: () -> MutableLiveData<GroupBean> = { MutableLiveData() }
