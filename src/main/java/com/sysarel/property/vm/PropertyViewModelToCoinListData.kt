/*
 * Produces empty LiveData holders for lists of ExchangeCoinTypeToBean.
 */
package com.sysarel.property.vm

import androidx.lifecycle.MutableLiveData
import com.sysarel.property.bean.ExchangeCoinTypeToBean

internal object PropertyViewModelToCoinListData :
    Function0<MutableLiveData<List<ExchangeCoinTypeToBean>>> by {
    /**
     * Runs on every invoke(), so each caller gets its own holder.
     */
    MutableLiveData<List<ExchangeCoinTypeToBean>>()
}
