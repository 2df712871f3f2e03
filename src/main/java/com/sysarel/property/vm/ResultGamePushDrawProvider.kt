/*
 * A factory object that supplies a new, empty LiveData for game draw results on each invoke.
 */
package com.sysarel.property.vm

import androidx.lifecycle.MutableLiveData

import com.sysarel.property.bean.GamePushDrawBean

object ResultGamePushDrawProvider : () -> MutableLiveData<GamePushDrawBean> {
    override fun invoke(): MutableLiveData<GamePushDrawBean> = MutableLiveData()
}
