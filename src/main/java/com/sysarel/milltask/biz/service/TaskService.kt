/*
 * Declares the Retrofit endpoints for the machine, funding and group features, each a suspend
 * function that posts to a path relative to the base URL of the Retrofit instance that creates it,
 * which is ApiMarket.taskService. Nearly every call is form-encoded and ends with a token field
 * whose default reads UserManager.getToken() again on each call, so callers normally leave it out.
 * Responses are parsed into BaseBean, with paged results nested in BaseListBean, and
 * getAllMachineProfit alone takes a prebuilt RequestBody and adds no token field of its own.
 */
package com.sysarel.milltask.biz.service

import com.sysarel.appcore.manager.UserManager
import com.sysarel.appcore.network.bean.BaseBean
import com.sysarel.appcore.network.bean.BaseListBean
import com.sysarel.milltask.bean.ChildrenBean
import com.sysarel.milltask.bean.DeviceBean
import com.sysarel.milltask.bean.DeviceBuyRecordBean
import com.sysarel.milltask.bean.GroupBean
import com.sysarel.milltask.bean.GroupNoticeBean
import com.sysarel.milltask.bean.MiningBean
import com.sysarel.milltask.bean.MiningTopBean
import com.sysarel.milltask.bean.MyMiningBean
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * As suspend functions these must be called from a coroutine, and Retrofit raises a non-2xx status
 * or a body it cannot parse as an exception instead of returning a BaseBean.
 */
interface TaskService {

    /**
     * payPass travels as an ordinary form field next to the machine id, so the caller must collect
     * it before the request is sent.
     */
    @FormUrlEncoded
    @POST("api/machine/buyMachine")
    suspend fun buyMachine(@Field("id") id:String,@Field("payPass") payPass: String,@Field("token") token:String= UserManager.getToken()):BaseBean<String>


    /**
     * This call and the two after it send no field besides the token.
     */
    @FormUrlEncoded
    @POST("api/machine/machineTime")
    suspend fun machineTime(@Field("token") token:String= UserManager.getToken()):BaseBean<Int>

    @FormUrlEncoded
    @POST("api/machine/selectMachines")
    suspend fun getMachines(@Field("token") token:String= UserManager.getToken()):BaseBean<MutableList<MiningBean>>

    @FormUrlEncoded
    @POST("api/machine/getTopData")
    suspend fun getTopData(@Field("token") token:String= UserManager.getToken()):BaseBean<MiningTopBean>
    /**
     * type is sent unchanged as an Int form field; the funding calls below pass ids, amounts and
     * passwords as Strings and paging as pageNum and pageSize Ints.
     */
    @FormUrlEncoded
    @POST("api/machine/selectMyMachines")
    suspend fun getMyMachines(@Field("type") type:Int,@Field("token") token:String= UserManager.getToken()):BaseBean<MutableList<MyMiningBean>>
    //api/funding/invest	投币
    @FormUrlEncoded
    @POST("api/funding/invest")
    suspend fun investDevice(@Field("id") orderId:String,@Field("num") num:String,@Field("payPass") payPass:String,@Field("token") token:String= UserManager.getToken()):BaseBean<String>
    //api/funding/getFundingOrderList	我的投单
    @FormUrlEncoded
    @POST("api/funding/getFundingOrderList")
    suspend fun getFundingOrderList(@Field("pageNum") pageNum:Int,@Field("pageSize") pageSize:Int,@Field("token") token:String= UserManager.getToken()):BaseBean<BaseListBean<DeviceBuyRecordBean>>
    //api/funding/getFundingIndex	首页
    @FormUrlEncoded
    @POST("api/funding/getFundingIndex")
    suspend fun getFundingIndex(@Field("token") token:String= UserManager.getToken()):BaseBean<DeviceBean>
    //api/funding/purchaseFunding	投单
    @FormUrlEncoded
    @POST("api/funding/purchaseFunding")
    suspend fun purchaseFunding(@Field("addressId") addressId:String,@Field("id") id:String, @Field("num") num:String,@Field("payPass") payPass:String,@Field("token") token:String= UserManager.getToken()):BaseBean<String>
    //api/funding/getFundingListByOrderId	投单详情（战绩）
    @FormUrlEncoded
    @POST("api/funding/getFundingListByOrderId")
    suspend fun getFundingListByOrderId(@Field("id") orderId:String, @Field("pageNum") pageNum:Int,@Field("pageSize") pageSize:Int,@Field("token") token:String= UserManager.getToken()):BaseBean<BaseListBean<ChildrenBean>>


    /**
     * Starting a group takes a String id, while reading details and joining take an Int id, and
     * joining returns a GroupNoticeBean instead of a String.
     */
    @FormUrlEncoded
    @POST("api/extra/startGroup")
    suspend fun startGroup(@Field("id") id:String,@Field("payPass") payPass:String,@Field("token") token:String= UserManager.getToken()):BaseBean<String>

    //查询群
    @FormUrlEncoded
    @POST("api/extra/selectGroup")
    suspend fun getGroupList(@Field("pageNum") pageNum:Int,@Field("pageSize") pageSize:Int,@Field("token") token:String= UserManager.getToken()):BaseBean<BaseListBean<GroupBean>>
    //查询群详情
    @FormUrlEncoded
    @POST("api/extra/selectGroupDetail")
    suspend fun getGroupInfo(@Field("id") id:Int,@Field("token") token:String= UserManager.getToken()):BaseBean<GroupBean>

    //进群
    @FormUrlEncoded
    @POST("api/extra/addGroup")
    suspend fun addGroup(@Field("id") id:Int,@Field("payPass") payPass:String,@Field("token") token:String= UserManager.getToken()):BaseBean<GroupNoticeBean>

    //获取公告
    @FormUrlEncoded
    @POST("api/extra/getGroupNotice")
    suspend fun getGroupNotice(@Field("token") token:String= UserManager.getToken()):BaseBean<GroupNoticeBean>

    //api/extra/confirmGroupNotice	确认群公告		token
    @FormUrlEncoded
    @POST("api/extra/confirmGroupNotice")
    suspend fun confirmGroupNotice(@Field("token") token:String= UserManager.getToken()):BaseBean<String>
    //全部机器收益
    @POST("api/machine/getAllMachineProfit")
    suspend fun getAllMachineProfit(@Body request:RequestBody):BaseBean<String>
}
