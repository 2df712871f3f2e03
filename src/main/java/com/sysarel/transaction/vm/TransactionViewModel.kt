/*
 * Runs the trading screens' server calls through the inherited launch helper and exposes each
 * successful result as LiveData for the UI to observe. Each public method sends one request to
 * ApiTransaction.tradeService, and its success callback writes either the response's data or its
 * msg into one field. Six actions write to the shared resultStrData: transformCoin, cancelTrade,
 * pushTradeVoucher, confirmTrade, complainTrade and repeatPoint. An observer of that field
 * therefore cannot tell which of them produced a value. Every field is lazy, so it is created on
 * first access, whether by an observer or by a success callback.
 */
package com.sysarel.transaction.vm

import androidx.lifecycle.MutableLiveData
import com.sysarel.appcore.constant.Constant
import com.sysarel.appcore.manager.UserManager
import com.sysarel.appcore.network.bean.BaseListBean
import com.sysarel.appcore.network.vm.CommonViewModel
import com.sysarel.transaction.bean.ChangeRecordBean
import com.sysarel.transaction.bean.TradeOrderBean
import com.sysarel.transaction.bean.TransactionLineBean
import com.sysarel.transaction.bean.TransactionTopBean
import com.sysarel.transaction.biz.ApiTransaction

class TransactionViewModel : CommonViewModel() {

    val transactionTopData by lazy { MutableLiveData<TransactionTopBean>() }

    val transactionLineData by lazy { MutableLiveData<TransactionLineBean>() }

    /**
     * Filled from the response msg, not its data, with "操作成功" used when msg is null.
     */
    val pushBuyTradeResult by lazy { MutableLiveData<String>() }

    val resultStrData by lazy { MutableLiveData<String>() }

    val orderList by lazy { MutableLiveData<List<TradeOrderBean>>() }

    /**
     * Holds one page from getTradeList. tradeOrderList holds pages from getMyTrading, so the two
     * lists never overwrite each other.
     */
    val tradeListData by lazy { MutableLiveData<BaseListBean<TradeOrderBean>>() }

    val matchTradeResult by lazy { MutableLiveData<String>() }

    val tradeOrderDetailBean by lazy { MutableLiveData<TradeOrderBean>() }

    val tradeOrderList by lazy { MutableLiveData<BaseListBean<TradeOrderBean>>() }

    val recordData by lazy { MutableLiveData<ChangeRecordBean>() }


    fun getTransactionTopData() {
        // Only this request and getTransactionLineData pass the token explicitly; both, like
        // getMyTrading, run with isShowDialog = false.
        launch(block = {
            ApiTransaction.tradeService.getTransactionTopData(UserManager.getToken())
        }, success = {
            transactionTopData.value = it.data
        }, isShowDialog = false)
    }


    fun getTransactionLineData() {
        launch(block = {
            ApiTransaction.tradeService.getTransactionLineData(UserManager.getToken())
        }, success = {
            transactionLineData.value = it.data
        }, isShowDialog = false)
    }

    /** 发布购买交易 */
    fun pushBuyTrade(
        tradePrice: String,
        tradeAmount: String,
        payType: Int,
        payPass: String
    ) {
        // The fallback text means observers of pushBuyTradeResult always receive a non-null
        // string.
        launch(block = {
            ApiTransaction.tradeService.pushBuyTrade(
                tradePrice, tradeAmount, payType, payPass
            )
        }, success = {
            pushBuyTradeResult.value = it.msg ?: "操作成功"
        })
    }

    fun transformCoin(
        coinName: String, amount: String, payPass: String
    ) {
        // Unlike pushBuyTrade, this posts the response's data, with the same default text when
        // data is null.
        launch(block = {
            ApiTransaction.tradeService.transformCoin(
                coinName, amount, payPass
            )
        }, success = {
            resultStrData.value = it.data ?: "操作成功"
        })
    }


    /** 获取交易单列表 */
    fun getTradeList(pageNum: Int, tradeType: String = "2") {
        // Only pageNum varies per call. The page size is always Constant.PAGE_SIZE, and tradeType
        // defaults to "2" when the caller omits it.
        launch(block = {
            ApiTransaction.tradeService.getTradeList(
                pageNum, Constant.PAGE_SIZE, tradeType
            )
        }, success = {
            tradeListData.value = it.data
        })
    }


    /** 撮合订单 */
    fun matchTrade(
        orderId: String,
        payPass: String,
        code: String
    ) {
        // msg is posted as is with no fallback, so observers of matchTradeResult may receive null.
        launch(block = {
            ApiTransaction.tradeService.matchTrade(
                orderId, payPass, code
            )
        }, success = {
            matchTradeResult.value = it.msg
        })
    }

    /** 获取交易详情 */
    fun getTradeOrderDetail(orderId: String) {
        launch(block = {
            ApiTransaction.tradeService.getTradeInfo(
                orderId
            )
        }, success = {
            tradeOrderDetailBean.value = it.data
        })
    }

    /** 取消交易 */
    fun cancelTrade(orderId: String) {
        // Like pushTradeVoucher and confirmTrade, this posts the raw msg into resultStrData, which
        // may be null.
        launch(block = {
            ApiTransaction.tradeService.cancelTrade(
                orderId
            )
        }, success = {
            resultStrData.value = it.msg
        })
    }

    /** 提交交易凭证 */
    fun pushTradeVoucher(orderId: String, imgUrl: String) {
        launch(block = {
            ApiTransaction.tradeService.pushTradeVoucher(
                orderId, imgUrl
            )
        }, success = {
            resultStrData.value = it.msg
        })
    }

    /** 确认交易 */
    fun confirmTrade(orderId: String) {
        launch(block = {
            ApiTransaction.tradeService.confirmTrade(
                orderId
            )
        }, success = {
            resultStrData.value = it.msg
        })
    }

    /** 申诉交易 */
    fun complainTrade(orderId: String, remark: String) {
        // Uses data with the default text, unlike the other orderId actions above it, which post
        // msg.
        launch(block = {
            ApiTransaction.tradeService.complainTrade(
                orderId, remark
            )
        }, success = {
            resultStrData.value = it.data ?: "操作成功"
        })
    }

    //获取我的交易单
    fun getMyTrading(
        type: Int, pageNum: Int
    ) {
        // The arguments go in the order type, pageNum, page size, and the page size is fixed to
        // Constant.PAGE_SIZE.
        launch(block = {
            ApiTransaction.tradeService.getMyTrading(
                type, pageNum, Constant.PAGE_SIZE
            )
        }, success = {
            tradeOrderList.value = it.data
        }, isShowDialog = false)
    }

    /** 获取变动记录 */
    fun getChangeRecord(
        pageNum: Int, pageSize: Int = 10, type: Int?
    ) {
        // pageSize defaults to 10 here rather than Constant.PAGE_SIZE, and a null type is passed
        // through unchanged. When data is null, recordData keeps its previous value instead of
        // being cleared.
        launch(block = {
            ApiTransaction.tradeService.getChangeRecord(
                pageNum, pageSize, type
            )
        }, success = {
            it.data?.let { it1 -> recordData.value = it1 }
        })
    }


    fun repeatPoint(amount: String, payPass: String) {
        // Follows the data-or-default pattern of transformCoin and complainTrade, posting into the
        // shared resultStrData.
        launch(block = {
            ApiTransaction.tradeService.repeatPoint(
                amount, payPass
            )
        }, success = {
            resultStrData.value = it.data ?: "操作成功"
        })
    }

}
