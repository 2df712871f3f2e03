/*
 * Each invoke of this object creates a new, empty String LiveData for the loan factor.
 */
package com.sysarel.property.vm

import androidx.lifecycle.MutableLiveData

object ResultLoanFactorProvider : () -> MutableLiveData<String> {
    override fun invoke(): MutableLiveData<String> = MutableLiveData()
}
