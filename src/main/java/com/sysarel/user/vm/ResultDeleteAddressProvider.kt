/*
 * Creates a fresh, unset MutableLiveData<String> on each call, so callers must keep one instance
 * to share it.
 */
package com.sysarel.user.vm

import androidx.lifecycle.MutableLiveData

val ResultDeleteAddressProvider: () -> MutableLiveData<String> = { MutableLiveData() }
