/*
 * Each call yields a new MutableLiveData<String>; repeated calls don't share state.
 */
package com.sysarel.milltask.vm

import androidx.lifecycle.MutableLiveData

val resultInvestDevice: () -> MutableLiveData<String> = { MutableLiveData() }
