/*
 * Carries one goods entry: shop, goods and combination ids, price, cost, freight, count and
 * nullable record fields.
 */
package com.sysarel.shop.bean

import java.io.Serializable

/**
 * Not a data class, so equality is by identity; only goodsNum, isSelect and productType can change
 * after construction.
 */
class GoodCarBean constructor(

    val shopId: String,
    val goodsId: String,
    val goodsType: Int,
    val goodsImg: String,
    val goodsName: String,
    var goodsNum: Int,
    val goodsPrice: Double,
    val combinationId: String,
    val kinds: String,
    val goodsCost: Double,
    val goodsFreight: Double = 0.0,
    val carId: String?,
    val createTime: String?,
    val createUser: String?,
    val customerId: String?,
    val delFlag: Int?,
    val remark: String?,
    val searchValue: String?,
    val updateTime: String?,
    val updateUser: String?,
    var isSelect : Boolean = false,
    var productType : Int
):Serializable{

}
