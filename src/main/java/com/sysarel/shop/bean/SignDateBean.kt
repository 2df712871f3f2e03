/*
 * Holds one record's amount, signDate and createTime; id defaults to null when omitted, and the
 * class is Serializable.
 */
package com.sysarel.shop.bean

import java.io.Serializable

data class SignDateBean(var createTime: Long,
                   var id: String? = null,
                   var amount: Double,
                   var signDate: String,
                   val customerId: Int,
                   val delFlag: Int
) :Serializable
