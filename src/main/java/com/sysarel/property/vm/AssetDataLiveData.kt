/*
 * Each call builds a fresh, empty MutableLiveData of AccountAssetsBean; calls share no instance.
 */
package com.sysarel.property.vm

import androidx.lifecycle.MutableLiveData

import com.sysarel.property.bean.AccountAssetsBean

internal object AssetDataLiveData : () -> MutableLiveData<AccountAssetsBean> {
    override fun invoke() = MutableLiveData<AccountAssetsBean>()
}
