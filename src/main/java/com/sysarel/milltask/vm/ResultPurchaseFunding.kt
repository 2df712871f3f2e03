/*
 * Each call yields a new MutableLiveData<String>, so callers must keep the returned instance.
 */
package com.sysarel.milltask.vm

import androidx.lifecycle.MutableLiveData

val resultPurchaseFunding: () -> MutableLiveData<String> = { MutableLiveData() }
