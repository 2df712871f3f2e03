/*
 * Describes the trade and coin HTTP endpoints as a Retrofit interface, which ApiTransaction turns
 * into the shared tradeService proxy. Each method is a suspend function that posts a form-encoded
 * body to a path under api/trade, api/coin or api/extra and returns the parsed reply wrapped in
 * BaseBean. Paged list calls take pageNum and pageSize and receive a BaseListBean, while
 * single-object and action calls receive a bean, a String or Any. No state lives here, and the
 * session token is read from UserManager on each call.
 */
package com.sysarel.transaction.biz.service

import com.sysarel.appcore.manager.UserManager
import com.sysarel.appcore.network.bean.BaseBean
import com.sysarel.appcore.network.bean.BaseListBean
import com.sysarel.transaction.bean.ChangeRecordBean
import com.sysarel.transaction.bean.TradeOrderBean
import com.sysarel.transaction.bean.TransactionLineBean
import com.sysarel.transaction.bean.TransactionTopBean
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface TransactionService {

    /**
     * 我的交易
     */
    @FormUrlEncoded
    @POST("api/trade/selectMyTrading")
    suspend fun getMyTrading(
        @Field("type") type: Int,
        @Field("pageNum") pageNum: Int,
        @Field("pageSize") pageSize: Int,
        @Field("token") token: String = UserManager.getToken()
    ): BaseBean<BaseListBean<TradeOrderBean>>

    /**
     * 已完成的交易
     */
    @FormUrlEncoded
    @POST("api/trade/selectFinishTrade")
    suspend fun getSutFinishTrade(
        @Field("pageNum") pageNum: Int,
        @Field("pageSize") pageSize: Int,
        @Field("token") token: String = UserManager.getToken()
    ): BaseBean<BaseListBean<TradeOrderBean>>

    /**
     * 交易大厅
     */
    @FormUrlEncoded
    @POST("api/trade/selectTradeList ")
    suspend fun getSutTradeList(
        @Field("pageNum") pageNum: Int,
        @Field("pageSize") pageSize: Int,
        @Field("tradeType") tradeType: String = "2",
        @Field("token") token: String = UserManager.getToken()
    ): BaseBean<BaseListBean<TradeOrderBean>>

    /**
     * 交易大厅订单确认购买
     */
    @FormUrlEncoded
    @POST("api/trade/matchBuyTrade")
    suspend fun matchSutBuyTrade(
        @Field("id") orderId: String,
        @Field("payPass") payPass: String,
        @Field("token") token: String = UserManager.getToken()
    ): BaseBean<String>

    /**
     * 商家广告列表
     */
    @FormUrlEncoded
    @POST("api/trade/selectMyTrade")
    suspend fun getSutMyTrade(
        @Field("token") token: String = UserManager.getToken()
    ): BaseBean<List<TradeOrderBean>>

    /**
     * 交易大厅
     */
    @FormUrlEncoded
    @POST("api/trade/selectTradeList")
    suspend fun getTradeList(
        @Field("pageNum") pageNum: Int,
        @Field("pageSize") pageSize: Int,
        @Field("tradeType") tradeType: String,
        @Field("token") token: String = UserManager.getToken()
    ): BaseBean<BaseListBean<TradeOrderBean>>

    /**
     * 交易大厅订单详情
     */
    @FormUrlEncoded
    @POST("api/trade/getTradeDetail")
    suspend fun getTradeInfo(
        @Field("id") orderId: String,
        @Field("token") token: String = UserManager.getToken()
    ): BaseBean<TradeOrderBean>

    /**
     * 交易大厅订单确认购买
     */
    @FormUrlEncoded
    @POST("api/trade/matchBuyTrade")
    suspend fun matchTrade(
        @Field("id") orderId: String,
        @Field("payPass") payPass: String, @Field("code") code: String,
        @Field("token") token: String = UserManager.getToken()
    ): BaseBean<Any>

    /**
     * 取消订单
     */
    @FormUrlEncoded
    @POST("api/trade/cancelTrade")
    suspend fun cancelTrade(
        @Field("id") orderId: String,
        @Field("token") token: String = UserManager.getToken()
    ): BaseBean<String>

    /**
     * 确认订单
     */
    @FormUrlEncoded
    @POST("api/trade/confirmTrade")
    suspend fun confirmTrade(
        @Field("id") orderId: String,
        @Field("token") token: String = UserManager.getToken()
    ): BaseBean<String>

    /**
     * 订单投诉
     */
    @FormUrlEncoded
    @POST("api/trade/complainTrade")
    suspend fun complainTrade(
        @Field("id") orderId: String,
        @Field("remark") remark: String,
        @Field("token") token: String = UserManager.getToken()
    ): BaseBean<String>

    /**
     * 提交交易凭证
     */
    @FormUrlEncoded
    @POST("api/trade/pushTradeVoucher")
    suspend fun pushTradeVoucher(
        @Field("id") orderId: String,
        @Field("img") imgUrl: String,
        @Field("token") token: String = UserManager.getToken()
    ): BaseBean<String>

    /**
     * 创建购买订单
     */
    @FormUrlEncoded
    @POST("api/trade/pushBuyTrade")
    suspend fun pushBuyTrade(
        @Field("tradePrice") tradePrice: String,
        @Field("tradeAmount") tradeAmount: String,
        @Field("payType") payType: Int,
        @Field("payPass") payPass: String,
        @Field("token") token: String = UserManager.getToken()
    ): BaseBean<Any>

    /**
     * 获取积分K线图数据
     */
    @FormUrlEncoded
    @POST("api/trade/getLine")
    suspend fun getTransactionLineData(
        @Field("token") token: String = UserManager.getToken()
    ): BaseBean<TransactionLineBean>

    /**
     * 获取交易顶部数据
     */
    @FormUrlEncoded
    @POST("api/trade/getTopData")
    suspend fun getTransactionTopData(
        @Field("token") token: String = UserManager.getToken()
    ): BaseBean<TransactionTopBean>

    /**
     * 兑换记录
     */
    @FormUrlEncoded
    @POST("api/coin/selectConvert")
    suspend fun getChangeRecord(
        @Field("pageNum") pageNum: Int,
        @Field("pageSize") pageSize: Int,
        @Field("type") type: Int? = 1,
        @Field("token") token: String = UserManager.getToken()
    ): BaseBean<ChangeRecordBean>

    /**
     * 指数转账
     */
    @FormUrlEncoded
    @POST("api/coin/transformCoin")
    suspend fun transformCoin(
        @Field("coinName") coinName: String,
        @Field("amount") amount: String,
        @Field("payPass") payPass: String,
        @Field("token") token: String = UserManager.getToken()
    ): BaseBean<String>

    /**
     * 积分提现
     */
    @FormUrlEncoded
    @POST("api/coin/coinToBlockChain")
    suspend fun coinToBlockChain(
        @Field("amount") amount: String,
        @Field("payPass") payPass: String,
        @Field("token") token: String = UserManager.getToken()
    ): BaseBean<String>

    /**
     * 复投积分
     */
    @FormUrlEncoded
    @POST("api/coin/blockchainToCoin")
    suspend fun blockchainToCoin(
        @Field("amount") amount: String,
        @Field("payPass") payPass: String,
        @Field("token") token: String = UserManager.getToken()
    ): BaseBean<String>

    /**
     * 累计积分静态投入积分变
     */
    @FormUrlEncoded
    @POST("api/extra/repeatPoint")
    suspend fun repeatPoint(
        @Field("amount") amount: String,
        @Field("payPass") payPass: String,
        @Field("token") token: String = UserManager.getToken()
    ): BaseBean<String>
}
