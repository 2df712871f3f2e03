/*
 * One record with paired from and to amounts and coins, all nullable strings, plus integer type,
 * id and delete flags.
 */
package com.sysarel.transaction.bean

data class RecordBean(
    var convertType: Int,
    var createTime: String?,
    var customerId: String?,
    var delFlag: Int,
    var fromAmount: String?,
    var fromCoin: String?,
    var id: Int,
    var toAmount: String?,
    var toCoin: String?
)
