/*
 * Holds one order record as an immutable data class that is Serializable, so instances can be
 * written through Java serialization.
 */
package com.sysarel.shop.bean

import java.io.Serializable

/**
 * All fields are read-only vals, and the data class supplies equals, hashCode and copy. createTime
 * is a String while payTime, expressTime and finishTime are Long, so the two time forms need
 * separate handling.
 */
data class OrderBean(
    val addressDetail: String,
    val createTime: String,
    val customerId: String,
    val flagComment: Int,
    val id: String,
    val orderNumber: String,
    val orderPrice: Double,
    val orderReceiver: String,
    val orderStatus: Int,
    val orderType: Int,
    val payTime: Long,
    val productGive: Int,
    val specification: String,
    val productId: String,
    val productImg: String,
    val productName: String,
    val productPrice: Double,
    val receiverPhone: String,
    val expressNumber: String,
    val expressCode: String,
    val expressName: String,
    val expressTime: Long,
    val finishTime: Long,
    val shopId:String,
):Serializable{

}
