/*
 * Each CommonViewModelConfigData() call builds a new, empty ConfitBean MutableLiveData, so callers
 * share none.
 */
package com.sysarel.appcore.network.vm

import androidx.lifecycle.MutableLiveData
import com.sysarel.appcore.bean.ConfitBean

object CommonViewModelConfigData {
    operator fun invoke(): MutableLiveData<ConfitBean> {
        return MutableLiveData()
    }
}
