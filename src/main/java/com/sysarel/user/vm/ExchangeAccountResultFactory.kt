package com.sysarel.user.vm

import androidx.lifecycle.MutableLiveData
import com.sysarel.user.bean.LoginBean

/**
 * Each invoke returns a new, empty MutableLiveData with no initial LoginBean value.
 */
object ExchangeAccountResultFactory : () -> MutableLiveData<LoginBean> {
    override fun invoke(): MutableLiveData<LoginBean> =
        MutableLiveData<LoginBean>()
}
