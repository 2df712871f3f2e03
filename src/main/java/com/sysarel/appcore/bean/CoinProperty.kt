package com.sysarel.appcore.bean

import java.io.Serializable

/**
 * Implements Serializable, so every field added here must be serializable too.
 */
data class CoinProperty(
    val type: String,      //币种类型
    val name: String,      //币种
    val logo: String,      //币种logo
    val num: Double,       //拥有数量
    val rmbNum: Double     //折合人民币
):Serializable
