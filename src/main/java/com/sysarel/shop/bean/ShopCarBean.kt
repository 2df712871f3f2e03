/*
 * Groups GoodCarBean items under a shop id and name that may be null; isSelect defaults to false.
 */
package com.sysarel.shop.bean

import java.io.Serializable

data class ShopCarBean(
    val cars: List<GoodCarBean>,
    val shopId: String?,
    val shopName: String?,
    var isSelect:Boolean=false,
    var allPrice: Double
):Serializable{

}
