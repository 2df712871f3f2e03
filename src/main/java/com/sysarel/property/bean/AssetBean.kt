/*
 * Holds asset figures as nullable, mutable strings, so callers must handle missing values.
 */
package com.sysarel.property.bean

data class AssetBean(var totalAsset: String?, var useMoney: String?, var useUsdt: String?, var useCoin: String?,var totalAssetUsd:String?)
