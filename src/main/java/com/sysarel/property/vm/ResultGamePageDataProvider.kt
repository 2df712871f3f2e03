/*
 * Each invoke of this object returns a new, empty LiveData for game page data.
 */
package com.sysarel.property.vm

import androidx.lifecycle.MutableLiveData

import com.sysarel.property.bean.GamePageBean

object ResultGamePageDataProvider : () -> MutableLiveData<GamePageBean> {
    override fun invoke(): MutableLiveData<GamePageBean> = MutableLiveData()
}
