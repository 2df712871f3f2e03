/*
 * Declares the Retrofit calls for login, password reset, registration, feedback and team listings,
 * each a suspend POST whose reply is wrapped in BaseBean. Calls that need a session send a token
 * field that defaults to UserManager.getToken(). Kotlin evaluates that default at each call, not
 * when the proxy is built, so a caller can also pass a token explicitly.
 */
package com.sysarel.user.biz.service

import com.sysarel.appcore.manager.UserManager
import com.sysarel.appcore.network.bean.BaseBean
import com.sysarel.appcore.network.bean.BaseListBean
import com.sysarel.user.bean.AccountLoginBean
import com.sysarel.user.bean.FeedbackRecordBean
import com.sysarel.user.bean.TeamFriendBean
import com.sysarel.user.bean.TeamHeadBean

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface UserEntryService {

    @FormUrlEncoded
    @POST("api/common/login")
    suspend fun onLogin(
        @Field("phone") phone: String,
        @Field("password") password: String,
    ): BaseBean<AccountLoginBean>

    /**
     * Posts to the same path as onLogin but sends a prebuilt body instead of form fields, so the
     * caller encodes the credentials.
     */
    @POST("api/common/login")
    suspend fun onLoginAes(@Body request: RequestBody): BaseBean<AccountLoginBean>

    /**
     * The walletName argument is sent under the field name phone.
     */
    @FormUrlEncoded
    @POST("api/common/login2")
    suspend fun onLogin2(
        @Field("phone") walletName: String,
        @Field("password") password: String,
        @Field("deviceId") deviceId: String,
    ): BaseBean<AccountLoginBean>

    @FormUrlEncoded
    @POST("api/common/forgetPass")
    suspend fun onForgetPwd(
        @Field("phone") phone: String,
        @Field("code") code: String,
        @Field("password") password: String,
    ): BaseBean<String>

    @FormUrlEncoded
    @POST("api/common/registerUser")
    suspend fun onRegister(
        @Field("account") account: String,
        @Field("password") password: String,
        @Field("code") code: String,
        @Field("shareCode") shareCode: String,
        @Field("payPass") payPass: String,
    ): BaseBean<String>

    /**
     * The content argument is sent under the field name context.
     */
    @FormUrlEncoded
    @POST("api/customer/pushFeedback")
    suspend fun pushFeedback(
        @Field("title") title: String,
        @Field("context") content: String,
        @Field("token") token: String = UserManager.getToken(),
    ): BaseBean<Any>

    /**
     * Reply data is a plain list, not the paged BaseListBean that getTeamFriendsData returns.
     */
    @FormUrlEncoded
    @POST("api/customer/getFeedbackList")
    suspend fun getFeedbackList(
        @Field("token") token: String = UserManager.getToken(),
    ): BaseBean<List<FeedbackRecordBean>>

    @FormUrlEncoded
    @POST("api/customer/selectFriendsData")
    suspend fun getTeamHeadData(
        @Field("token") token: String = UserManager.getToken(),
    ): BaseBean<TeamHeadBean>

    /**
     * Paged listing: type defaults to 0, and the Int fields are sent as their decimal text.
     */
    @FormUrlEncoded
    @POST("api/customer/selectFriends")
    suspend fun getTeamFriendsData(
        @Field("pageNum") pageNum: Int,
        @Field("pageSize") pageSize: Int,
        @Field("type") type: Int = 0,
        @Field("token") token: String = UserManager.getToken(),
    ): BaseBean<BaseListBean<TeamFriendBean>>

    @FormUrlEncoded
    @POST("api/extra/mnemonicBackup")
    suspend fun mnemonicBackup(
        @Field("payPass") payPass: String = "",
        @Field("token") token: String = UserManager.getToken(),
    ): BaseBean<String>

}
