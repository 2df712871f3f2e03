/*
 * Defines trade order statuses, each pairing a numeric code with a Chinese label, plus lookup from
 * a raw code.
 */
package com.sysarel.appcore.bean

enum class TradeOrderType(val type:Int,val statusStr:String) {
    UNKNOWN(0, "未知"),
    WAIT_MATCH(1, "待匹配"),
    WAIT_PAY(2, "待支付"),
    WAIT_CONFIRM(3, "待确认"),
    WAIT_CANCLE(4, "已取消"),
    WAIT_FINISH(5, "已完成"),
    WAIT_VERIFY(7, "申诉中");


    companion object{
        /**
         * Any code not listed here, such as 0 or 6, returns UNKNOWN; for example, 7 gives
         * WAIT_VERIFY.
         */
        fun getTypeByCode(code:Int) = when(code){
            1 -> WAIT_MATCH
            2 -> WAIT_PAY
            3 -> WAIT_CONFIRM
            4 -> WAIT_CANCLE
            5 -> WAIT_FINISH
            7 -> WAIT_VERIFY
            else -> UNKNOWN
        }
    }

}
