/*
 * Each call returns a new, empty MutableLiveData that holds the whole BaseBean wrapper around an
 * UploadImageBean.
 */
package com.sysarel.appcore.network.vm

import androidx.lifecycle.MutableLiveData
import com.sysarel.appcore.bean.UploadImageBean
import com.sysarel.appcore.network.bean.BaseBean

object CommonViewModelUploadImgData : () -> MutableLiveData<BaseBean<UploadImageBean>> {
    override fun invoke(): MutableLiveData<BaseBean<UploadImageBean>> {
        return MutableLiveData()
    }
}
