/*
 * Each call yields a new MutableLiveData for a MiningBean list, initially null.
 */
package com.sysarel.milltask.vm

import androidx.lifecycle.MutableLiveData
import com.sysarel.milltask.bean.MiningBean

val resultMachines: () -> MutableLiveData<List<MiningBean>> = { MutableLiveData() }
