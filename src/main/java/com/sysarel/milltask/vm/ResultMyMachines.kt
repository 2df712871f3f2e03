/*
 * Each call yields a new MutableLiveData for a MyMiningBean list, initially null.
 */
package com.sysarel.milltask.vm

import androidx.lifecycle.MutableLiveData
import com.sysarel.milltask.bean.MyMiningBean

val resultMyMachines: () -> MutableLiveData<List<MyMiningBean>> = { MutableLiveData() }
