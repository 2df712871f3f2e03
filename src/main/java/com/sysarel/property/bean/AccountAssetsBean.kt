/*
 * Holds account totals as doubles plus a per-coin list of TradAssetsInfo entries.
 */
package com.sysarel.property.bean

data class AccountAssetsBean (val totalAsset: Double,val totalAssetCny: Double, val coinList: List<TradAssetsInfo>)
