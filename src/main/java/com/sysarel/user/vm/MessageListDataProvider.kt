/*
 * Factory lambda: each call yields a fresh, empty MutableLiveData holding MineNoticeData.
 */
package com.sysarel.user.vm

import androidx.lifecycle.MutableLiveData
import com.sysarel.user.bean.MineNoticeData

val MessageListDataProvider: () -> MutableLiveData<MineNoticeData> = { MutableLiveData() }
