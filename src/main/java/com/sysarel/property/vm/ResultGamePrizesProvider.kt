/*
 * A factory object that yields a fresh LiveData, with no initial value, for the game prize list.
 */
package com.sysarel.property.vm

import androidx.lifecycle.MutableLiveData

import com.sysarel.property.bean.GamePrizeBean

object ResultGamePrizesProvider : () -> MutableLiveData<List<GamePrizeBean>> {
    override fun invoke(): MutableLiveData<List<GamePrizeBean>> = MutableLiveData()
}
