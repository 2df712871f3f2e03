/*
 * Each call yields a new MutableLiveData<Int> whose value starts as null.
 */
package com.sysarel.milltask.vm

import androidx.lifecycle.MutableLiveData

val resultInt: () -> MutableLiveData<Int> = { MutableLiveData() }
