/*
 * Declares the wallet, loan, lottery and record endpoints of the app as Retrofit suspend calls,
 * each posting a form-encoded body and returning its reply wrapped in BaseBean. Retrofit builds
 * the implementation from these annotations, and callers await each call from a coroutine. Every
 * call also sends a token field, whose default reads UserManager.getToken() at the moment of the
 * call, so a token that changes after login applies to the next request. Paged record calls take
 * pageNum and pageSize, and several of them wrap their rows in BaseListBean. Calls that move
 * funds, such as coinOut, pushExchangeCoin, pushDirectExchange and withdraw, also carry the user's
 * payPass.
 */
package com.sysarel.property.biz.service

import com.sysarel.appcore.constant.Constant
import com.sysarel.appcore.manager.UserManager
import com.sysarel.appcore.network.bean.BaseBean
import com.sysarel.appcore.network.bean.BaseListBean
import com.sysarel.property.bean.AccountAssetsBean
import com.sysarel.property.bean.CoinAddressBean
import com.sysarel.property.bean.CoinInRecordBean
import com.sysarel.property.bean.CoinOutRateBean
import com.sysarel.property.bean.CoinOutRecordBean
import com.sysarel.property.bean.DirectExchangeRecordBean
import com.sysarel.property.bean.ExchangeCoinTypeToBean
import com.sysarel.property.bean.ExchangeFromCoinTypeData
import com.sysarel.property.bean.ExchangeRecordBean
import com.sysarel.property.bean.GamePageBean
import com.sysarel.property.bean.GamePrizeBean
import com.sysarel.property.bean.GamePushDrawBean
import com.sysarel.property.bean.LoanTopBean
import com.sysarel.property.bean.LuckDrawRecordBean
import com.sysarel.property.bean.MarketBean
import com.sysarel.property.bean.ProfitRecordBean
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface PropertyService {

    /**
     * 获取余额
     * @param filedName 余额字段名
     */
    @FormUrlEncoded
    @POST("api/customer/getBalance")
    suspend fun getBalance(
        @Field("str") filedName: String,
        @Field("token") token: String = UserManager.getToken()
    ): BaseBean<String>

    /**
     * 获取资产数据
     */
    @FormUrlEncoded
    @POST("api/wallet/getAsset")
    suspend fun getAssetData(
        @Field("token") token: String = UserManager.getToken()
    ): BaseBean<AccountAssetsBean>

    /**
     * 获取国际行情币种
     */
    @FormUrlEncoded
    @POST("api/wallet/getMarket")
    suspend fun getMarket(
        @Field("token") token: String = UserManager.getToken()
    ): BaseBean<List<MarketBean>>

    /**
     * 获取充值币种列表
     */
    @FormUrlEncoded
    @POST("api/wallet/getRechargeType")
    suspend fun getRechargeCoinList(
        @Field("token") token: String = UserManager.getToken()
    ): BaseBean<List<String>>

    /**
     * 获取币种的充值地址
     * @param coinName 币种名称
     */
    @FormUrlEncoded
    @POST("api/wallet/getAddress")
    suspend fun getCoinAddress(
        @Field("coinName") coinName: String,
        @Field("token") token: String = UserManager.getToken()
    ): BaseBean<CoinAddressBean>

    /**
     * 获取币种的充值记录
     * @param pageNum 页码
     * @param pageSize 每页条数
     */
    @FormUrlEncoded
    @POST("api/wallet/coinInRecord")
    suspend fun getCoinInRecords(
        @Field("pageNum") pageNum: Int,
        @Field("pageSize") pageSize: Int,
        @Field("token") token: String = UserManager.getToken()
    ): BaseBean<BaseListBean<CoinInRecordBean>>

    /**
     * 获取提币手续费
     */
    @FormUrlEncoded
    @POST("api/wallet/getPushCashConfig")
    suspend fun getCoinOutRate(
        @Field("token") token: String = UserManager.getToken()
    ): BaseBean<CoinOutRateBean>

    /**
     * 推送提币
     * @param address 地址
     * @param amount 数量
     * @param payPass 支付密码
     */
    @FormUrlEncoded
    @POST("api/wallet/customerCash")
    suspend fun coinOut(
        @Field("coinName") coinName: String,
        @Field("amount") amount: String,
        @Field("destination") address: String,
        @Field("payPass") payPass: String,
        @Field("token") token: String = UserManager.getToken()
    ): BaseBean<String>

    /**
     * 获取提币记录
     */
    @FormUrlEncoded
    @POST("api/wallet/cashRecord")
    suspend fun getCoinOutRecords(
        @Field("pageNum") pageNum: Int,
        @Field("pageSize") pageSize: Int,
        @Field("coinName") coinName: String = "USDT",
        @Field("token") token: String = UserManager.getToken()
    ): BaseBean<List<CoinOutRecordBean>>

    /**
     * 获取C2C交易记录
     * @param pageNum 页码
     */
    @FormUrlEncoded
    @POST("api/wallet/selectDirectTrade")
    suspend fun getDirectExchangeRecords(
        @Field("pageNum") pageNum: Int,
        @Field("pageSize") pageSize: Int = Constant.PAGE_SIZE,
        @Field("token") token: String = UserManager.getToken()
    ): BaseBean<BaseListBean<DirectExchangeRecordBean>>

    /**
     * 获取转化的源币种列表
     */
    @FormUrlEncoded
    @POST("api/wallet/getConvertCoinData")
    suspend fun getFromCoinList(
        @Field("token") token: String = UserManager.getToken()
    ): BaseBean<ExchangeFromCoinTypeData>

    /**
     * 获取转化目标币种列表
     */
    @FormUrlEncoded
    @POST("api/wallet/getConvertToData")
    suspend fun getToCoinList(
        @Field("type") type: String,
        @Field("token") token: String = UserManager.getToken()
    ): BaseBean<List<ExchangeCoinTypeToBean>>

    /**
     * 推送转化币种
     * @param fromCoinName 源币种名称
     * @param toCoinName 目标币种名称
     * @param coinNum 转化数量
     * @param payPass 支付密码
     */
    @FormUrlEncoded
    @POST("api/wallet/convertProperty")
    suspend fun pushExchangeCoin(
        @Field("fromCoinName") fromCoinName: String,
        @Field("toCoinName") toCoinName: String,
        @Field("coinNum") coinNum: String,
        @Field("payPass") payPass: String,
        @Field("token") token: String = UserManager.getToken()
    ): BaseBean<String>

    /**
     * 获取质押率
     */
    @FormUrlEncoded
    @POST("api/extra/loanFactor")
    suspend fun getLoanFactor(
        @Field("amount") amount: String,
        @Field("token") token: String = UserManager.getToken()
    ): BaseBean<String>

    /**
     * 获取借款页面数据
     */
    @FormUrlEncoded
    @POST("api/extra/loanTopData")
    suspend fun getLoanTopData(
        @Field("token") token: String = UserManager.getToken()
    ): BaseBean<LoanTopBean>

    /**
     * 提交借款
     */
    @FormUrlEncoded
    @POST("api/extra/addLoan")
    suspend fun submitLoan(
        @Field("token") token: String = UserManager.getToken()
    ): BaseBean<String>

    /**
     * 获取运营数据
     */
    @FormUrlEncoded
    @POST("api/game/indexData")
    suspend fun getGamePageData(
        @Field("token") token: String = UserManager.getToken()
    ): BaseBean<GamePageBean>

    /**
     * 获取奖池详情
     */
    @FormUrlEncoded
    @POST("api/game/prizePotions")
    suspend fun getGamePrizePotions(
        @Field("token") token: String = UserManager.getToken()
    ): BaseBean<List<GamePrizeBean>>

    /**
     * 提交抽奖
     * @param type 抽奖类型
     */
    @FormUrlEncoded
    @POST("api/game/pushDraw")
    suspend fun getGamePushDraw(
        @Field("type") type: String,
        @Field("token") token: String = UserManager.getToken()
    ): BaseBean<GamePushDrawBean>


    /**
     * 获取抽奖记录
     * @param pageNum 页码
     */
    @FormUrlEncoded
    @POST("api/game/selectReward")
    suspend fun getLuckDrawRecords(
        @Field("pageNum") pageNum: Int,
        @Field("pageSize") pageSize: Int,
        @Field("token") token: String = UserManager.getToken()
    ): BaseBean<BaseListBean<LuckDrawRecordBean>>

    /**
     * 获取我的抽奖记录
     * @param pageNum 页码
     */
    @FormUrlEncoded
    @POST("api/game/selectDraw")
    suspend fun getMyLuckDrawRecords(
        @Field("pageNum") pageNum: Int,
        @Field("pageSize") pageSize: Int,
        @Field("token") token: String = UserManager.getToken()
    ): BaseBean<BaseListBean<LuckDrawRecordBean>>

    /**
     * 获取收益记录
     * @param pageNum 页码
     * @param type 分红类型
     */
    @FormUrlEncoded
    @POST("api/wallet/selectProfit")
    suspend fun getProfitRecord(
        @Field("pageNum") pageNum: Int,
        @Field("moneyType") type: Int = 0,
        @Field("pageSize") pageSize: Int,
        @Field("token") token: String = UserManager.getToken()
    ): BaseBean<BaseListBean<ProfitRecordBean>>

    /**
     * 获取兑换记录
     * @param pageNum 页码
     */
    @FormUrlEncoded
    @POST("api/wallet/getConvertLog")
    suspend fun getExchangeRecords(
        @Field("pageNum") pageNum: Int,
        @Field("pageSize") pageSize: Int = Constant.PAGE_SIZE,
        @Field("token") token: String = UserManager.getToken()
    ): BaseBean<BaseListBean<ExchangeRecordBean>>


    /**
     * 提交C2C交易
     * @param type 类型
     * @param address 钱包
     * @param amount amount
     * @param payPass 支付密码
     */
    @FormUrlEncoded
    @POST("api/wallet/directTrade")
    suspend fun pushDirectExchange(
        @Field("type") type: Int,
        @Field("address") address: String,
        @Field("amount") amount: String,
        @Field("payPass") payPass: String,
        @Field("token") token: String = UserManager.getToken()
    ): BaseBean<Any>


    /**
     * 提现，未传地址时使用默认地址 "123"
     */
    @FormUrlEncoded
    @POST("api/wallet/customerCash2")
    suspend fun withdraw(
        @Field("amount") amount: String,
        @Field("payPass") payPass: String,
        @Field("destination") address: String = "123",
        @Field("token") token: String = UserManager.getToken()
    ): BaseBean<String>
}
