/*
 * Lambda that creates an independent, initially empty MutableLiveData holding a RankBean list.
 */
package com.sysarel.user.vm

import androidx.lifecycle.MutableLiveData
import com.sysarel.user.bean.RankBean

val RankListProvider: () -> MutableLiveData<List<RankBean>> = { MutableLiveData() }
