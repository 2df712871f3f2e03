/*
 * Exposes mining-task data to screens: each public method starts a request through the inherited
 * launch or launchNo helper and writes the response into one of the LiveData fields below, which
 * screens observe. Plain fetches use launch and store the response's data. Purchase and group
 * actions use launchNo and sort outcomes by response code into resultStr, resultErrStr or a
 * logout. Several methods share resultStr, resultErrStr and resultGroupNotice, so an observer of
 * one field cannot tell which call produced a value.
 */
package com.sysarel.milltask.vm

import androidx.lifecycle.MutableLiveData

import com.google.gson.Gson
import com.sysarel.appcore.bean.TokenBody
import com.sysarel.appcore.constant.Constant
import com.sysarel.appcore.manager.UserManager
import com.sysarel.appcore.network.bean.BaseListBean
import com.sysarel.appcore.network.vm.CommonViewModel
import com.sysarel.appcore.utils.AESUtil
import com.sysarel.milltask.bean.ChildrenBean
import com.sysarel.milltask.bean.DeviceBean
import com.sysarel.milltask.bean.DeviceBuyRecordBean
import com.sysarel.milltask.bean.GroupBean
import com.sysarel.milltask.bean.GroupNoticeBean
import com.sysarel.milltask.bean.MiningBean
import com.sysarel.milltask.bean.MiningTopBean
import com.sysarel.milltask.bean.MyMiningBean
import com.sysarel.milltask.biz.ApiMarket

import okhttp3.MediaType
import okhttp3.RequestBody

class TaskViewModel : CommonViewModel() {
    /**
     * Each LiveData is created on first access, so the methods that set a field and the screens
     * that observe it share that one instance.
     */
    val resultTopData by lazy { MutableLiveData<MiningTopBean>() }
    val resultGroupList by lazy { MutableLiveData<BaseListBean<GroupBean>>() }
    val resultMyMachines by lazy { MutableLiveData<List<MyMiningBean>>() }
    val resultMachines by lazy { MutableLiveData<List<MiningBean>>() }
    val resultInt by lazy { MutableLiveData<Int>() }
    val resultStr by lazy { MutableLiveData<String>() }
    val resultErrStr by lazy { MutableLiveData<String>() }
    val resultGroupInfo by lazy { MutableLiveData<GroupBean>() }
    val resultGroupNotice by lazy { MutableLiveData<GroupNoticeBean>() }
    // 矿机认购 Activity
    val resultDevicesData by lazy { MutableLiveData<DeviceBean>() }//获取设备列表
    val resultPurchaseFunding by lazy { MutableLiveData<String>() }//认购
    // 资金池进度列表 Activity
    val resultFundingOrder by lazy { MutableLiveData<BaseListBean<DeviceBuyRecordBean>>() }//订单列表
    val resultInvestDevice by lazy { MutableLiveData<String>() }//投资
    val resultFundingList by lazy { MutableLiveData<BaseListBean<ChildrenBean>>() }//投资记录列表
    /**
     * 获取新的顶部数据
     */
    fun getTopData() {
        // A response with null data is skipped, so observers keep the previous top data.
        launch({ fetchTopData() }, {
            it.data?.let { it1 -> resultTopData.value = it1 }
        })
    }

    /**
     * 获取我的拼团
     */
    fun getGroupList(pageNum: Int, pageSize: Int = 10) {
        launch({ fetchGroupList(pageNum, pageSize) }, {
            it.data?.let { it1 -> resultGroupList.value = it1 }
        })
    }

    /**
     * 获取我的矿机
     */
    fun getMyMachines(type: Int) {
        launch({ fetchMyMachines(type) }, {
            it.data?.let { it1 -> resultMyMachines.value = it1 }
        })
    }

    /**
     * 获取新购买矿机列表
     */
    fun getMachines() {
        launch({ fetchMachines() }, {
            it.data?.let { it1 -> resultMachines.value = it1 }
        })
    }

    /**
     * 购买矿机
     */
    fun buyMachine(id: String, payPass: String) {
        launchNo({ buyMachineRequest(id,payPass) }, {
            // Codes 0 and 200 count as success; for example code 500 falls to the else branch and
            // its msg goes to resultErrStr.
            when (it.code) {
                0, 200 -> {
                    resultStr.value = it.msg
                }
                // 401 and 404 log the user out and post nothing to either string field.
                401,404 -> {
                    UserManager.loginOut()
                }
                else -> {
                    resultErrStr.value = it.msg
                }
            }
        }, { error ->
            resultErrStr.value = error.errMsg
        })
    }

    /**
     * 发起拼团
     */
    fun startGroup(id: String, payPass: String) {
        launchNo({ startGroupRequest(id,payPass) }, {
            when (it.code) {
                0, 200 -> {
                    resultStr.value = it.msg
                }
                401,404 -> {
                    UserManager.loginOut()
                }
                else -> {
                    resultErrStr.value = it.msg
                }
            }
        }, { error ->
            resultErrStr.value = error.errMsg
        })
    }

    /**
     * 获取拼团详情
     */
    fun getGroupInfo(id: Int) {
        launch({ fetchGroupInfo(id) }, {
            // Unlike getTopData, the data is assigned without a null check, so observers can
            // receive null.
            resultGroupInfo.value = it.data
        })
    }

    /**
     * 加入拼团
     */
    fun  addGroup(id: Int, payPass: String) {
        launchNo({ addGroupRequest(id,payPass) }, {
            when (it.code) {
                0, 200 -> {
                    // A success without data reports only the message; return@launchNo leaves this
                    // lambda, not addGroup.
                    if (it.data == null) {
                        resultStr.value = it.msg
                        return@launchNo
                    }
                    // This writes the same LiveData as getGroupNotice, so one observer handles
                    // both sources.
                    resultGroupNotice.value = it.data
                }
                401,404 -> {
                    UserManager.loginOut()
                }
                else -> {
                    resultErrStr.value = it.msg
                }
            }
        }, { error ->
            resultErrStr.value = error.errMsg
        })
    }

    /**
     * 获取全网算力展示值
     */
    fun machineTime() {
        launch({ fetchMachineTime() }, {
            // The data is set with no null check, so observers of resultInt can receive null.
            resultInt.value = it.data
        })
    }

    /**
     * 明星总分红
     */
    fun getAllMachineProfit() {
        // The token is read when this method is called, not when the request runs.
        val tokenBody = TokenBody(UserManager.getToken())
        // 请求体为 AES 加密后的 JSON
        val body = tokenBody.let { Gson().toJson(it) }.let {
            RequestBody.create(
                MediaType.parse("application/json"),
                AESUtil.encode(it, Constant.AES_KEY)
            )
        }
        launch({ fetchAllMachineProfit(body) }, {
            // Only the message is used here; any data in the response is ignored.
            resultStr.value = it.msg
        })
    }

    /**
     * 获取拼团通知
     */
    fun getGroupNotice() {
        launch({ fetchGroupNotice() }, {
            it.data?.let { it1 -> resultGroupNotice.value = it1 }
        })
    }

    /**
     * 确认团购队列通知
     */
    fun confirmGroupNotice() {
        // The success lambda is empty, so no field changes after the confirmation request.
        launch({ confirmGroupNoticeRequest() }, { })
    }

    /**
     * 认购设备
     */
    fun purchaseFunding(
        addressId: String,
        id: String,
        num: String,
        payPass: String,
    ) {
        // A blank id stops the method here with a toast, posted through postValue, and no request
        // is sent; addressId, num and payPass are passed on without checks.
        if (id.isBlank()) {
            ui.toastEvent.postValue("未找到设备ID")
            return
        }
        launch({ purchaseFundingRequest(addressId,id, num, payPass) }, {
            resultPurchaseFunding.value = it.msg
        })
    }

    /**
     * 获取可选投资列表
     */

    fun getFundingIndex() {
        // This calls the service on ApiMarket directly rather than through a fetch helper like the
        // other methods.
        launch({ ApiMarket.taskService.getFundingIndex() }, {
            resultDevicesData.value = it.data
        })
    }

    /**
     * 获取当前购买众筹订单列表
     */
    fun getFundingOrderList(pageNum: Int, pageSize: Int = 10) {
        launch({ fetchFundingOrderList(pageNum, pageSize) }, {
            resultFundingOrder.value = it.data
        })
    }

    /**
     * 投资设备
     */
    fun investDevice(
        orderId: String,
        num: String,
        payPass: String,
    ) {
        // A blank orderId shows a toast and sends no request.
        if (orderId.isBlank()) {
            ui.toastEvent.postValue("订单ID未找到")
            return
        }
        launch({ investDeviceRequest(orderId, num, payPass) }, {
            resultInvestDevice.value = it.msg
        })
    }

    /**
     * 根据订单ID获取众筹信息
     */
    fun getFundingListByOrderId(orderId: String, pageNum: Int, pageSize: Int = 10) {
        // A blank orderId shows a toast and returns before any request, so resultFundingList keeps
        // its previous value.
        if (orderId.isBlank()) {
            ui.toastEvent.postValue("订单ID未找到")
            return
        }
        launch({ fetchFundingListByOrderId(orderId, pageNum, pageSize) }, {
            resultFundingList.value = it.data
        })
    }
}
