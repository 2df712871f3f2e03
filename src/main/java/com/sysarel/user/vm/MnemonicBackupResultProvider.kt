/*
 * Each call creates a separate MutableLiveData for a String result, with no value set.
 */
package com.sysarel.user.vm

import androidx.lifecycle.MutableLiveData

val MnemonicBackupResultProvider: () -> MutableLiveData<String> = { MutableLiveData() }
