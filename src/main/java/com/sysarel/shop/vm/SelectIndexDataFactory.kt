/*
 * Each call to invoke returns a new MutableLiveData for GoodsHomeData, starting with no value set.
 */
package com.sysarel.shop.vm

import androidx.lifecycle.MutableLiveData
import com.sysarel.shop.bean.GoodsHomeData

internal object SelectIndexDataFactory : () -> MutableLiveData<GoodsHomeData> {
    override fun invoke(): MutableLiveData<GoodsHomeData> {
        return MutableLiveData()
    }
}
