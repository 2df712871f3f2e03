/*
 * Each call yields a new MutableLiveData<String>; invoke it once and hold on to the result.
 */
package com.sysarel.milltask.vm

import androidx.lifecycle.MutableLiveData

val resultStr: () -> MutableLiveData<String> = { MutableLiveData() }
