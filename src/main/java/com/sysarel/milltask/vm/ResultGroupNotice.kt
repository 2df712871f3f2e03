/*
 * Each call yields a new, unset MutableLiveData<GroupNoticeBean>, not a shared one.
 */
package com.sysarel.milltask.vm

import androidx.lifecycle.MutableLiveData
import com.sysarel.milltask.bean.GroupNoticeBean

val resultGroupNotice: () -> MutableLiveData<GroupNoticeBean> = { MutableLiveData() }
