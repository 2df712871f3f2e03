/*
 * Sends account, identity-verification and payment requests through ApiCLLC.cllcService, each
 * wrapped in CommonViewModel's launch with a request block and a success callback. On success, the
 * callback copies one field of the response into a LiveData that the screen observes. That field
 * is usually data, and once msg. No call reads another's result, so they can run in any order.
 */
package com.sysarel.cllc.vm

import androidx.lifecycle.MutableLiveData
import com.sysarel.appcore.network.vm.CommonViewModel
import com.sysarel.cllc.bean.VerifyTokenBean
import com.sysarel.cllc.biz.ApiCLLC

class VerifiedViewModel : CommonViewModel() {
    /**
     * Each holder is created on first access through lazy, so one that is never touched is never
     * allocated. Each success overwrites the previous value.
     */
    val dataSuccessData: MutableLiveData<String> by lazy { MutableLiveData<String>() }
    val msgSuccessData: MutableLiveData<String> by lazy { MutableLiveData<String>() }
    val beforeAuthData: MutableLiveData<Int> by lazy { MutableLiveData<Int>() }
    val resultAliPaySignature: MutableLiveData<String> by lazy { MutableLiveData<String>() }
    val resultVerifyCertifyId: MutableLiveData<VerifyTokenBean> by lazy { MutableLiveData<VerifyTokenBean>() }
    val resultNotifyVerify: MutableLiveData<String> by lazy { MutableLiveData<String>() }
    val resultPushAuth: MutableLiveData<String> by lazy { MutableLiveData<String>() }
    /**
     * Only the response's msg is published here, into msgSuccessData, not its data.
     */
    fun aliPayAuth(userId: String, authCode: String) {
        launch(block = {
            ApiCLLC.cllcService.aliPayAuth(userId, authCode)
        }, success = {
            msgSuccessData.value = it.msg
        })
    }

    /**
     * 获取支付宝登录signature
     */
    fun getAliPayLoginSignature() {
        launch(
            block = {
                ApiCLLC.cllcService.getAliPayLoginSignature()
            },
            success = {
                resultAliPaySignature.value = it.data
            },
        )
    }

    /**
     * 获取跳转支付url
     */
    fun getPayUrl() {
        // The payment URL lands in the generically named dataSuccessData rather than a dedicated
        // holder.
        launch(block = {
            ApiCLLC.cllcService.getPayUrl()
        }, success = {
            dataSuccessData.value = it.data
        })
    }

    /**
     * 判断是否渠道授权(开户信息)
     */
    fun presentBeforeAuth() {
        launch(block = {
            ApiCLLC.cllcService.beforeAuth()
        }, success = {
            beforeAuthData.value = it.data
        })
    }

    /**
     * 网证通 获取token
     */
    fun getDescribeVerifyCertifyId(trueName: String, customerCard: String, metaInfo: String) {
        // A response whose data is null sets nothing, so observers keep the last token and get no
        // new event.
        launch(block = {
            ApiCLLC.cllcService
                .getDescribeVerifyCertifyId(
                    trueName = trueName,
                    customerCard = customerCard,
                    metaInfo = metaInfo
                )
        }, success = {
            it.data?.let { resultVerifyCertifyId.value = it }
        })
    }

    /**
     * A null id is sent as an empty one; no check is made before the call.
     */
    fun getNotifyVerify(id: String?) {
        // Unlike the token call, data is written here without a null check.
        launch(block = {
            ApiCLLC.cllcService.getNotifyVerify(id = id.orEmpty())
        }, success = {
            resultNotifyVerify.value = it.data
        })
    }

    /**
     * 提交姓名与证件号
     */
    fun presentPushAuth(trueName: String, customerCard: String) {
        launch(block = {
            ApiCLLC.cllcService
                .presentPushAuth(trueName, customerCard)
        }, success = {
            resultPushAuth.value = it.data
        })
    }
}
