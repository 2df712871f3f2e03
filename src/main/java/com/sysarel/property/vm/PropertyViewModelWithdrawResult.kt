/*
 * Each invocation creates a separate, empty MutableLiveData holding a String.
 */
package com.sysarel.property.vm

import androidx.lifecycle.MutableLiveData

internal object PropertyViewModelWithdrawResult : Function0<MutableLiveData<String>> by {
    MutableLiveData<String>()
}
