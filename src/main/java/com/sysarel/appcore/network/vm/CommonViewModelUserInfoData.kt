/*
 * Each call returns a new MutableLiveData for one UserBean, holding nothing until set.
 */
package com.sysarel.appcore.network.vm

import androidx.lifecycle.MutableLiveData
import com.sysarel.appcore.bean.UserBean

object CommonViewModelUserInfoData : () -> MutableLiveData<UserBean> {
    override fun invoke(): MutableLiveData<UserBean> {
        return MutableLiveData()
    }
}
