/*
 * Declares the backend calls for Retrofit as suspend functions, each returning a BaseBean that
 * wraps the typed result. Most are form-encoded POSTs with a token field. Some calls default the
 * token to UserManager.getToken(), which is evaluated at each call, some default it to an empty
 * string, and the rest require the caller to pass it. Paths that begin with a slash resolve from
 * the host root rather than under the base URL's path. Image upload and bindDevice take prebuilt
 * RequestBody values, so the caller builds those parts.
 */
package com.sysarel.appcore.network.service

import com.sysarel.appcore.bean.AccountBean
import com.sysarel.appcore.bean.AddressBean
import com.sysarel.appcore.bean.AppVersionBean
import com.sysarel.appcore.bean.NoticeBean
import com.sysarel.appcore.bean.UserBean
import com.sysarel.appcore.constant.Constant
import com.sysarel.appcore.manager.UserManager
import com.sysarel.appcore.network.bean.BaseBean
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * Retrofit generates the implementation, and the parameter annotations decide how each argument is
 * encoded into the request.
 */
interface ApiService {
    /**
     * authToken and token are sent as separate fields, and token is sent empty unless the caller
     * gives one.
     */
    @FormUrlEncoded
    @POST("api/common/getSmsCode")
    suspend fun getSMSCode(
        @Field("phone") phone: String,
        @Field("smsType") smsType: String,
        @Field("authToken") authToken: String,
        @Field("token") token: String = ""
    ): BaseBean<String>

    /**
     * Called with no arguments, this sends key=android_version.
     */
    @FormUrlEncoded
    @POST("api/common/getVersion")
    suspend fun getAppVersion(@Field("key") key: String = "android_version"): BaseBean<AppVersionBean>

    /**查询商城地址*/
    @FormUrlEncoded
    @POST("api/secondhand/selectAddressList")
    suspend fun getAddressList(@Field("flag") flag: Int, @Field("token") token: String = UserManager.getToken()): BaseBean<MutableList<AddressBean>>

    /**查询默认的商城地址*/
    @FormUrlEncoded
    @POST("api/secondhand/selectAddressList")
    suspend fun getDefaultAddress(@Field("token") token: String = UserManager.getToken()): BaseBean<AddressBean>

    /**查询钱包余额*/
    @FormUrlEncoded
    @POST("/api/customer/selectAccount")
    suspend fun getAccountBean(@Field("token") token: String): BaseBean<AccountBean>

    /**支付宝充值*/
    @FormUrlEncoded
    @POST("/api/pay/pushAliPay")
    suspend fun getPayUrlData(
        @Field("token") token: String,
        @Field("payType") payType: Int,
        @Field("sourceId") sourceId: String
    ): BaseBean<Any>

    /**
     * Unlike the address and payment calls, this one gives token no default, so the caller must
     * supply it.
     */
    @FormUrlEncoded
    @POST("api/customer/selectCustomer")
    suspend fun getUserData(@Field("token") token: String): BaseBean<UserBean>

    //查询公告
    @FormUrlEncoded
    @POST("api/customer/selectNotice")
    suspend fun getSelectNotice(
        @Field("type") type: Int,
        @Field("pageNum") pageNum: Int = 1,
        @Field("pageSize") pageSize: Int = Constant.PAGE_SIZE,
        @Field("token") token: String = ""
    ): BaseBean<MutableList<NoticeBean>>

    //支付
    @FormUrlEncoded
    @POST("api/extra/doPay")
    suspend fun doPay(
        @Field("type") type: Int,
        @Field("token") token: String = UserManager.getToken()
    ): BaseBean<String>


    //图片上传
    @Multipart
    @POST("api/common/uploadImage")
    suspend fun uploadPicVM(
        @Part("token") token: RequestBody,
        @Part requestBody: MultipartBody.Part
    ): BaseBean<Any>

    //绑定设备
    @POST("api/extra/bindDevice")
    suspend fun bindDevice(@Body request: RequestBody): BaseBean<String>

    //解绑设备
    @FormUrlEncoded
    @POST("api/extra/unbindDevice")
    suspend fun unbindDevice(
        @Field("payPass") payPass: String,
        @Field("token") token: String = UserManager.getToken()
    ): BaseBean<String>

    /**
     * Both token and key are required, and the config value comes back as a plain string inside
     * BaseBean.
     */
    @FormUrlEncoded
    @POST("api/common/getConfig")
    suspend fun getConfig(
        @Field("token") token: String,
        @Field("key") key: String
    ): BaseBean<String>
}
