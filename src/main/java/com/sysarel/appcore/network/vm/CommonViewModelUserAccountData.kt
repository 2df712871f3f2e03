/*
 * Each call returns a new MutableLiveData for one AccountBean, empty until a value is posted.
 */
package com.sysarel.appcore.network.vm

import androidx.lifecycle.MutableLiveData
import com.sysarel.appcore.bean.AccountBean

object CommonViewModelUserAccountData : () -> MutableLiveData<AccountBean> {
    override fun invoke(): MutableLiveData<AccountBean> {
        return MutableLiveData()
    }
}
