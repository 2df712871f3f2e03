/*
 * Connects screens to the account's asset, deposit, withdrawal, exchange, profit, lottery and loan
 * requests, with one LiveData per request. Every method passes a request lambda and a result
 * lambda to the inherited launch. The result lambda writes part of the response into the matching
 * field, so a screen observes the field first and then calls the method. Each field is created
 * lazily on first access, so the observer and the writer share one instance. No method reads
 * another's result, and each field holds only the latest value written to it.
 */
package com.sysarel.property.vm

import androidx.lifecycle.MutableLiveData

import com.sysarel.appcore.bean.CoinProperty
import com.sysarel.appcore.network.bean.BaseBean
import com.sysarel.appcore.network.bean.BaseListBean
import com.sysarel.appcore.network.vm.CommonViewModel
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
import com.sysarel.property.bean.ProfitRecordBean

import org.json.JSONObject

class PropertyViewModel : CommonViewModel() {

    //获取个人的资产
    val assetData by lazy { MutableLiveData<AccountAssetsBean>() }

    fun getAssetData() {
        launch({ getAssetDataRequest() }, {
            // Only non-null data is published, so observers keep the previous value when a
            // response carries none.
            if (it.data != null) assetData.value = it.data
        })
    }

    /**
     * 获取充值的币种信息
     */
    val rechargeCoinList by lazy { MutableLiveData<List<CoinProperty>>() }

    fun getRechargeCoinList() {
        launch({ getRechargeCoinListRequest() }, {
            if (it.data != null) {
                val list = mutableListOf<CoinProperty>()
                // Each element is a separate JSON string. optString returns an empty string for a
                // missing key, so an entry without a name is dropped by the check below. For
                // ["{\"name\":\"A\",\"type\":\"1\"}", "{\"type\":\"2\"}"] the list holds one
                // CoinProperty with type 1 and name A.
                it.data?.forEach { jsonStr ->
                    val jsonObject = JSONObject(jsonStr)
                    val name = jsonObject.optString("name")
                    val type = jsonObject.optString("type")
                    // Only type and name come from the JSON. The remaining three arguments are
                    // fixed at an empty string and two zeros.
                    val coinPropertyBean = CoinProperty(type, name, "", 0.0, 0.0)
                    if (name.isNotBlank()) {
                        list.add(coinPropertyBean)
                    }
                }
                // The list is published even when every entry was dropped, so observers can
                // receive an empty list. Nothing is published when data is null.
                rechargeCoinList.value = list
            }
        })
    }

    /**
     * 获取充值地址
     */
    val coinAddressData by lazy { MutableLiveData<CoinAddressBean>() }

    fun getCoinAddress(coinName: String) {
        launch({ getCoinAddressRequest(coinName) }, {
            // As with the asset loader, a response without data leaves the previous address in
            // place.
            if (it.data != null) coinAddressData.value = (it.data)
        })
    }

    /**
     * 获取提现信息
     */
    val coinOutCashData by lazy { MutableLiveData<CoinOutRateBean>() }

    fun getCoinOutRate() {
        launch({ getCoinOutRateRequest() }, { if (it.data != null) coinOutCashData.value = it.data })
    }

    //获取闪兑的第一个返回数据
    val fromCoinListData by lazy { MutableLiveData<ExchangeFromCoinTypeData>() }

    fun getFromCoinList() {
        launch({ getFromCoinListRequest() }, { if (it.data != null) fromCoinListData.value = it.data })
    }

    //获取闪兑的目标币种列表
    val toCoinListData by lazy { MutableLiveData<List<ExchangeCoinTypeToBean>>() }

    fun getToCoinList(type: String) {
        launch({ getToCoinListRequest(type) }, { if (it.data != null) toCoinListData.value = it.data })
    }

    //闪兑进行兑换
    val pushDirectExchangeResult by lazy { MutableLiveData<BaseBean<Any>>() }

    /**
     * type is an Int here, while getToCoinList takes its type as a String.
     */
    fun pushDirectExchange(type: Int, address: String, amount: String, payPass: String) {
        launch({ pushDirectExchangeRequest(type, address, amount, payPass) }, {
            // The whole response is forwarded, not only data, so the observer reads the status and
            // message itself.
            pushDirectExchangeResult.value = it
        })
    }

    //获取闪兑的记录
    //闪兑记录
    val directExchangeRecordsData by lazy { MutableLiveData<BaseListBean<DirectExchangeRecordBean>>() }

    fun getDirectExchangeRecords(pageNum: Int) {
        launch({ getDirectExchangeRecordsRequest(pageNum) }, {
            // Unlike the guarded loaders, this assigns data as is, so observers may receive null
            // for a page.
            directExchangeRecordsData.value = it.data
        })
    }


    //在此进行币币兑换
    val pushExchangeResult by lazy { MutableLiveData<BaseBean<String>>() }

    fun pushExchange(fromCoinName: String, toCoinName: String, coinNum: String, payPass: String) {
        launch({ pushExchangeRequest(fromCoinName, toCoinName, coinNum, payPass) }, {
            // The full BaseBean is forwarded, as in pushDirectExchange, with a String data type.
            pushExchangeResult.value = it
        })
    }

    //获取的闪兑记录
    val exchangeRecordsData by lazy { MutableLiveData<BaseListBean<ExchangeRecordBean>>() }

    fun getExchangeRecordsList(pageNum: Int) {
        launch({ getExchangeRecordsListRequest(pageNum) }, {
            // A null data becomes an empty last page, so observers always receive a page and never
            // null.
            exchangeRecordsData.value = it.data ?: BaseListBean()
        })
    }

    //获取余额
    val balanceData by lazy { MutableLiveData<String>() }
    fun getBalance(filedName: String) {
        // filedName is passed through unchanged, and null data reaches observers as a null
        // balance.
        launch({ getBalanceRequest(filedName) }, { balanceData.value = it.data })
    }

    /**
     * 提现内容
     */
    //返回信息
    val coinOutResult by lazy { MutableLiveData<String>() }

    fun coinOut(coinName: String, amount: String, address: String, payPass: String) {
        launch({ coinOutRequest(coinName, amount, address, payPass) }, {
            // Only the message text is published and the response's data is discarded, so
            // observers cannot tell success from failure by data.
            coinOutResult.value = it.msg
        })
    }

    /**
     * 充值记录
     */
    val coinInRecordsData by lazy { MutableLiveData<BaseListBean<CoinInRecordBean>>() }
    /**
     * pageSize defaults to 10, so a caller passing only pageNum gets pages of ten.
     */
    fun getCoinInRecords(pageNum: Int, pageSize: Int = 10) {
        launch({ getCoinInRecordsRequest(pageNum, pageSize) }, {
            coinInRecordsData.value = it.data
        })
    }

    /**
     * 提现记录
     */
    val coinOutRecordsData by lazy { MutableLiveData<List<CoinOutRecordBean>>() }
    /**
     * Both pageSize and coinName have defaults. This field holds a plain List rather than a
     * BaseListBean, so observers get no paging wrapper.
     */
    fun getCoinOutRecords(pageNum: Int, pageSize: Int = 10, coinName: String = "USDT") {
        launch({ getCoinOutRecordsRequest(pageNum, pageSize, coinName) }, {
            coinOutRecordsData.value = it.data
        })
    }

    /**
     * 分红中心
     */
    val profitRecordList by lazy { MutableLiveData<BaseListBean<ProfitRecordBean>>() }
    /**
     * moneyType defaults to 0 and is passed through unchanged.
     */
    fun getProfitRecord(pageNum: Int, moneyType: Int = 0) {
        launch({ getProfitRecordRequest(pageNum, moneyType) }, {
            if (it.data != null) profitRecordList.value = it.data
        })
    }

    /**
     * 抽奖相关
     */

    //抽奖的包括奖品和积分
    val resultGamePageData by lazy { MutableLiveData<GamePageBean>() }
    fun getGamePageData() {
        launch({ getGamePageDataRequest() }, {
            // Assigned without a null check, so observers may receive null here.
            resultGamePageData.value = it.data
        })
    }

    //奖品
    val resultGamePrizes by lazy { MutableLiveData<List<GamePrizeBean>>() }
    fun getGamePrizePotions() {
        launch({ getGamePrizePotionsRequest() }, {
            // Guarded like the other loaders, so an empty response keeps the last prize list.
            if (it.data != null)
                resultGamePrizes.value = (it.data)

        })
    }

    //是否抽奖开关
    val resultGamePushDraw by lazy { MutableLiveData<GamePushDrawBean>() }
    /**
     * type is forwarded as a String, and only a non-null result replaces the current draw state.
     */
    fun getGamePushDraw(type: String) {
        launch({ getGamePushDrawRequest(type) }, {
            if (it.data != null)
                resultGamePushDraw.value = (it.data)
        })
    }

    //查询个人的
    val resultMyLuckDrawRecords by lazy { MutableLiveData<BaseListBean<LuckDrawRecordBean>>() }
    fun getMyLuckDrawRecords(pageNum: Int, pageSize: Int = 10) {
        launch({ getMyLuckDrawRecordsRequest(pageNum, pageSize) }, {
            // The personal and global record loaders share the same page shape but write to
            // separate fields, so their observers never see each other's pages.
            resultMyLuckDrawRecords.value = it.data
        })
    }

    //查询所有的
    val resultLuckDrawRecords by lazy { MutableLiveData<BaseListBean<LuckDrawRecordBean>>() }
    fun getLuckDrawRecords(pageNum: Int, pageSize: Int = 10) {
        launch({ getLuckDrawRecordsRequest(pageNum, pageSize) }, {
            resultLuckDrawRecords.value = it.data
        })
    }


    /**
     * 借贷相关的LiveData
     */

    //借贷的参数，包括的钱数 和利率
    val resultLoanTopData by lazy { MutableLiveData<LoanTopBean>() }
    fun getLoanTopData() {
        launch({ getLoanTopDataRequest() }, {
            // Published without a null check, like the records loaders.
            resultLoanTopData.value = it.data
        })
    }

    //根据金额查询借贷系数
    val resultLoanFactor by lazy { MutableLiveData<String>() }
    fun getLoanFactor(amount: String) {
        launch({ getLoanFactorRequest(amount) }, {
            // amount is sent as a String, and the factor comes back as a String too. Parsing is
            // left to the observer.
            resultLoanFactor.value = it.data
        })
    }


    //提交借贷
    val resultSubmitLoan by lazy { MutableLiveData<String>() }
    /**
     * Takes no input, and no field in this class carries the amount from getLoanFactor into this
     * request. Only the message is published.
     */
    fun submitLoan() {
        launch({ submitLoanRequest() }, {
            resultSubmitLoan.value = it.msg
        })
    }


    val withdrawResult by lazy { MutableLiveData<String>() }
    fun withdraw(
        num: String,
        pwd: String,
    ) {
        // Like coinOut, only the message reaches observers.
        launch({ withdrawRequest(num, pwd) }, { withdrawResult.value = it.msg })
    }

}
