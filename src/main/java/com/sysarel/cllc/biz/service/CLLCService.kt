/*
 * Declares suspend POST endpoints whose arguments are sent as form-encoded fields, each returning
 * its payload inside a BaseBean wrapper. Callers reach them through ApiCLLC.cllcService, which
 * creates the implementation from this interface. The type inside BaseBean differs per call:
 * String for most, Int for beforeAuth and VerifyTokenBean for the verify-token request.
 */
package com.sysarel.cllc.biz.service

import com.sysarel.appcore.manager.UserManager
import com.sysarel.appcore.network.bean.BaseBean
import com.sysarel.cllc.bean.VerifyTokenBean
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Every token parameter defaults to UserManager.getToken(), read at each call, so requests use the
 * current login. Paths with a leading slash resolve from the host root; the rest append to the
 * base URL's path.
 */
interface CLLCService {

    /**
     * 支付宝获取Url
     */
    @FormUrlEncoded
    @POST("/api/extra/appPay")
    suspend fun getPayUrl(
        @Field("token") token : String = UserManager.getToken()
    ) : BaseBean<String>

    /**
     * 支付宝认证回调
     */
    @FormUrlEncoded
    @POST("api/extra/alipayAuth")
    suspend fun aliPayAuth(
        @Field("userId") userId : String,
        @Field("authCode") authCode : String,
        @Field("token") token : String = UserManager.getToken()
    ) : BaseBean<String>

    /**
     * 获取支付宝认证链接
     */
    @FormUrlEncoded
    @POST("api/extra/alipayLogin")
    suspend fun getAliPayLoginSignature(
        @Field("token") token : String = UserManager.getToken(),
    ) : BaseBean<String>

    /**
     * trueName and customerCard default to empty strings, so a call that omits them still posts
     * both fields, just empty.
     */
    @FormUrlEncoded
    @POST("api/extra/auth")
    suspend fun presentPushAuth(
        @Field("trueName") trueName : String = "",
        @Field("customerCard") customerCard : String = "",
        @Field("token") token : String = UserManager.getToken()
    ) : BaseBean<String>

    /**
     * id defaults to an empty string, so omitting it posts an empty id field rather than leaving
     * the field out.
     */
    @FormUrlEncoded
    @POST("api/extra/notifyVerify")
    suspend fun getNotifyVerify(
        @Field("id") id : String = "",
        @Field("token") token : String = UserManager.getToken()
    ) : BaseBean<String>

    /**
     * 账户认证
     */
    @FormUrlEncoded
    @POST("/api/customer/beforeAuth")
    suspend fun beforeAuth(
        @Field("token") token : String = UserManager.getToken()
    ) : BaseBean<Int>

    /**
     * Unlike presentPushAuth, trueName, customerCard and metaInfo have no defaults and must be
     * given. Both fields of the returned VerifyTokenBean are nullable, so callers must check them
     * before use.
     */
    @FormUrlEncoded
    @POST("api/extra/describeVerifyToken")
    suspend fun getDescribeVerifyCertifyId(
        @Field("trueName") trueName : String,
        @Field("customerCard") customerCard : String,
        @Field("metaInfo")metaInfo : String,
        @Field("token") token : String = UserManager.getToken()
    ) : BaseBean<VerifyTokenBean>
}
