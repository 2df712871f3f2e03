/*
 * Holds one serializable trade order between a buyer and a seller, and turns its numeric codes and
 * amounts into display values. Type and status codes map to fixed labels, totals are formatted
 * through getDouble_4, and getShowTime picks the timestamp field that fits the current status
 * before getTimeValue formats it.
 */
package com.sysarel.transaction.bean

import com.sysarel.appcore.manager.UserManager
import com.sysarel.appcore.utils.formatDateTime
import com.sysarel.appcore.utils.getDouble_4
import java.io.Serializable

data class TradeOrderBean(
    var applyStatus: Int,
    var buyId: Int,
    var buyName: String?,
    var buyPhone: String?,
    var complainCount: String?,
    var complainRemark: String?,
    var createTime: String?,
    var customerHead: String?,
    var finishCount: String?,
    var finishTime: String?,
    var flagComplain: Int,
    var flagFinish: Int,
    var flagSale: Int,
    var id: String,
    var imgUrl: String?,
    var lockAmount:Double,
    var matchTime: String?,
    var nickName: String?,
    var payTime: String?,
    var payType: Int,
    var remark: String?,
    var saleAliImg: String?,
    var saleAlipay: String?,
    var saleBankAddress: String?,
    var saleBankCard: String?,
    var saleBankName: String?,
    var saleBankAccount: String?,
    var saleId: Int,
    var saleName: String?,
    var salePhone: String?,
    var saleWechat: String?,
    var saleWechatImg: String?,
    var exchangeRate: String?,
    var tradeAmount: Double,
    var tradePrice: Double,
    var tradeSerial: String?,
    var tradeStatus: Int,
    var tradeType: Int//1出售 2购买
) : Serializable{

    fun getTradeTypeStr():String{
        return when (tradeType) {
            1 -> "出售"
            2 -> "购买"
            else -> "未知"
        }
    }

    fun getTradeStatusStr():String{
        return when (tradeStatus) {
            1 -> "待交易"
            2 -> "待支付"
            3 -> "待确认"
            4 -> "已取消"
            5 -> "已完成"
            else -> "未知"
        }
    }

    fun getTradeMoneyCny():String{
        // Uses the rate from UserManager, not the bean's own exchangeRate field; e.g. amount 10,
        // price 2 and rate 7 give 140 before formatting.
        return (tradeAmount * tradePrice * UserManager.getExchangeRate()).getDouble_4()
    }

    fun getTradeMoney():String{
        return (tradeAmount * tradePrice).getDouble_4()
    }

    fun isShowCancelBtn():Boolean {
        // Only status 1 (the first, pre-match stage) shows a cancel button.
        return tradeStatus == 1
    }

    fun isFlagSale():Boolean {
        return flagSale == 1
    }


    //根据订单状态显示时间
    fun getShowTime():String? {
        return when (tradeStatus) {
            1 ->getTimeValue(createTime)
            2 -> getTimeValue(matchTime)
            3 -> getTimeValue(payTime)
            // Cancelled and finished orders fall back from the latest time to the earliest, so a
            // missing finishTime shows payTime; if all are null the result is null.
            4-> getTimeValue(finishTime ?: payTime ?: matchTime ?: createTime)
            5 -> getTimeValue(finishTime ?: payTime ?: matchTime ?: createTime)
            else -> "未知"
        }
    }

    private fun getTimeValue( timeStr: String?):String?{
        // Null, non-numeric, zero or negative values stay unformatted and are returned as given,
        // so "abc" comes back as "abc".
        val time = timeStr?.toLongOrNull() ?: 0L
            return if (time > 0) time.formatDateTime() else timeStr
    }
}
