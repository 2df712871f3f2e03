/*
 * Each call returns a new, empty MutableLiveData for a NoticeBean list, so no instance is shared
 * between callers.
 */
package com.sysarel.appcore.network.vm

import androidx.lifecycle.MutableLiveData
import com.sysarel.appcore.bean.NoticeBean

object CommonViewModelNoticeListData : () -> MutableLiveData<List<NoticeBean>> {
    override fun invoke(): MutableLiveData<List<NoticeBean>> {
        return MutableLiveData()
    }
}
