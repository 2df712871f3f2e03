/*
 * Builds a new, empty MutableLiveData of BaseBean<Any> on each call, so two calls never share an
 * instance.
 */
package com.sysarel.user.vm

import androidx.lifecycle.MutableLiveData
import com.sysarel.appcore.network.bean.BaseBean

val PushAgentResultProvider: () -> MutableLiveData<BaseBean<Any>> = { MutableLiveData() }
