/*
 * Immutable, serializable record of one combination's id, name, image and price, its goods, and
 * sold and stock counts.
 */
package com.sysarel.shop.bean

import java.io.Serializable

data class CombinationsStock(
    val combination: String,
    val combinationId: String,
    val combinationImg: String,
    val combinationName: String,
    val combinationPrice: Double,
    val goodsId: String,
    val goodsName: String,
    val sellNum: Int,
    val stockNum: Int
) : Serializable
