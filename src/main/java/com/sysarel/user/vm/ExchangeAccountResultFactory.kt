package com.sysarel.user.vm

import androidx.lifecycle.MutableLiveData
import com.sysarel.user.bean.AccountLoginBean

/**
 * Each invoke returns a new, empty MutableLiveData with no initial AccountLoginBean value.
 */
object ExchangeAccountResultFactory : () -> MutableLiveData<AccountLoginBean> {
    override fun invoke(): MutableLiveData<AccountLoginBean> =
        MutableLiveData<AccountLoginBean>()
}
