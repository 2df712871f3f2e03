/*
 * Invoking the object returns a new, empty MutableLiveData of String.
 */
package com.sysarel.property.vm

import androidx.lifecycle.MutableLiveData

internal object PropertyViewModelResultSubmitLoan : Function0<MutableLiveData<String>> by {
    MutableLiveData<String>()
}
