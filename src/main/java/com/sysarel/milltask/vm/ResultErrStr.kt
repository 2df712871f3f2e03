/*
 * Each invocation returns a fresh MutableLiveData<String> with no value set.
 */
package com.sysarel.milltask.vm

import androidx.lifecycle.MutableLiveData

val resultErrStr: () -> MutableLiveData<String> = { MutableLiveData() }
