/*
 * Invoking this object yields a new, empty MutableLiveData for LoanTopBean values.
 */
package com.sysarel.property.vm

import androidx.lifecycle.MutableLiveData
import com.sysarel.property.bean.LoanTopBean

internal object PropertyViewModelResultLoanTopData : Function0<MutableLiveData<LoanTopBean>> by { MutableLiveData<LoanTopBean>() }
