/*
 * Declares the Retrofit calls for the user's profile, sub-accounts, agent application, passwords,
 * addresses, notices and rankings, each a suspend POST returning a BaseBean. Every call but
 * updateUserInfo sends a token form field that defaults to UserManager.getToken(), evaluated at
 * call time. Four methods share api/customer/modifyCustomerInfo: three post only the form fields
 * for one kind of payment detail, while updateUserInfo sends its map as URL query parameters
 * instead of a form body. getUserLoginLog also sends a method field whose default repeats its own
 * path segment.
 */
package com.sysarel.user.biz.service

import com.sysarel.appcore.bean.UserBean
import com.sysarel.appcore.manager.UserManager
import com.sysarel.appcore.network.bean.BaseBean
import com.sysarel.user.bean.AgentTopData
import com.sysarel.user.bean.InviteCodeBean
import com.sysarel.user.bean.AccountLoginBean
import com.sysarel.user.bean.LoginRecordBean
import com.sysarel.user.bean.MineNoticeData
import com.sysarel.user.bean.RankBean

import java.util.HashMap

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.QueryMap

interface UserInfoService {

    /*身份、团队信息*/

    @FormUrlEncoded
    @POST("api/extra/cityTopData")
    suspend fun getAgentTopData(@Field("token") token: String = UserManager.getToken()): BaseBean<AgentTopData>

    @FormUrlEncoded
    @POST("api/customer/getInviteCode")
    suspend fun getInviteCode(@Field("token") token: String = UserManager.getToken()): BaseBean<InviteCodeBean>

    /**
     * Returns an AccountLoginBean for the account with this id, the same type that login returns.
     */
    @FormUrlEncoded
    @POST("api/extra/login")
    suspend fun changeAccount(
        @Field("id") id: String,
        @Field("token") token: String = UserManager.getToken(),
    ): BaseBean<AccountLoginBean>

    /**
     * Sends the account id with the chosen province, city and area as separate fields, plus the
     * token.
     */
    @FormUrlEncoded
    @POST("api/extra/applyAgent")
    suspend fun pushAgent(
        @Field("id") id: String,
        @Field("province") province: String,
        @Field("city") city: String,
        @Field("area") area:String,
        @Field("token") token: String = UserManager.getToken(),
    ): BaseBean<Any>


    @FormUrlEncoded
    @POST("api/extra/subList")
    suspend fun getUserAccountList(@Field("token") token: String = UserManager.getToken()): BaseBean<MutableList<UserBean>>

    //公告记录
    @FormUrlEncoded
    @POST("api/extra/messageList")
    suspend fun getMessageList(
        @Field("token") token: String = UserManager.getToken(),
    ): BaseBean<MineNoticeData>

    //用户登录日志
    @FormUrlEncoded
    @POST("user/getuserloginlog")
    suspend fun getUserLoginLog(
        @Field("token") token: String = UserManager.getToken(), @Field("method") method: String = "getuserloginlog"
    ): BaseBean<MutableList<LoginRecordBean>>


    //用户信息
    @POST("api/customer/modifyCustomerInfo")
    suspend fun updateUserInfo(@QueryMap map: HashMap<String, String>): BaseBean<Any>


    /**
     * Shares the modifyCustomerInfo path with updateUserInfo but posts form fields. Both arguments
     * default to empty strings, so an omitted one is still sent, with an empty value.
     */
    @FormUrlEncoded
    @POST("api/customer/modifyCustomerInfo")
    suspend fun updateWechatInfo(
        @Field("customerWechat") customerWechat: String = "",
        @Field("wechatImg") wechatImg: String = "",
        @Field("token") token: String = UserManager.getToken(),
    ): BaseBean<String>

    /**
     * Follows the same pattern as updateWechatInfo, for the Alipay account and image fields.
     */
    @FormUrlEncoded
    @POST("api/customer/modifyCustomerInfo")
    suspend fun updateAlipayInfo(
        @Field("customerAlipay") customerAlipay: String = "",
        @Field("alipayImg") alipayImg: String = "",
        @Field("token") token: String = UserManager.getToken(),
    ): BaseBean<String>

    /**
     * All four bank fields are required, so each call sends the full bank record together with the
     * token.
     */
    @FormUrlEncoded
    @POST("api/customer/modifyCustomerInfo")
    suspend fun updateBankInfo(
        @Field("bankAccount") bankAccount: String,
        @Field("bankName") bankName: String,
        @Field("bankAddress") bankAddress: String,
        @Field("bankCard") bankCard: String,
        @Field("token") token: String = UserManager.getToken(),
    ): BaseBean<String>

    /**
     * Sends the old password as oldPass and the new one as newPassword, together with a code.
     */
    @FormUrlEncoded
    @POST("api/common/modifyLoginPass")
    suspend fun updateLoginPassword(
        @Field("oldPass") oldPass: String,
        @Field("newPassword") newPass: String,
        @Field("code") code: String,
        @Field("token") token: String = UserManager.getToken(),
    ): BaseBean<String>

    /**
     * Unlike updateLoginPassword, this sends no old password, only the new one and a code.
     */
    @FormUrlEncoded
    @POST("api/common/modifyPayPass")
    suspend fun updateTradPassword(
        @Field("newPassword") newPassword: String,
        @Field("code") code: String,
        @Field("token") token: String = UserManager.getToken(),
    ): BaseBean<String>

    //地址相关
    @FormUrlEncoded
    @POST("api/customer/deleteAddress")
    suspend fun deleteAddress(
        @Field("id") addressId: String,
        @Field("token") token: String = UserManager.getToken(),
    ): BaseBean<String>

    /**
     * Posts to a secondhand path, while the delete and default-address calls use customer paths.
     * Every parameter is renamed on the wire: for example, addressName goes out as contactName and
     * addressInfo as detail. The Int addressFlag is sent as its decimal text.
     */
    @FormUrlEncoded
    @POST("api/secondhand/saveAddress")
    suspend fun createAddress(
        @Field("contactName") addressName: String,
        @Field("mobile") addressPhone: String,
        @Field("province") addressProvince: String,
        @Field("city") addressCity: String,
        @Field("area") addressArea: String,
        @Field("detail") addressInfo: String,
        @Field("addressFlag") addressFlag: Int,
        @Field("id") addressId: String,
        @Field("token") token: String = UserManager.getToken(),
    ): BaseBean<String>

    /**
     * Takes the same address id that deleteAddress sends as its id field.
     */
    @FormUrlEncoded
    @POST("api/customer/modifyDefaultAddress")
    suspend fun modifyDefaultAddress(
        @Field("id") addressId: String,
        @Field("token") token: String = UserManager.getToken(),
    ): BaseBean<String>

    /**
     * Sends headImg as a plain form string, not as a multipart part.
     */
    @FormUrlEncoded
    @POST("api/common/modifyCustomerHead")
    suspend fun updateUserHead(
        @Field("headImg") headImg: String,
        @Field("token") token: String = UserManager.getToken(),
    ): BaseBean<String>

    /**
     * Sends only the token; the reply data is a mutable list of RankBean.
     */
    @FormUrlEncoded
    @POST("api/extra/rankList")
    suspend fun getRankList(
        @Field("token") token: String = UserManager.getToken(),
    ): BaseBean<MutableList<RankBean>>

}
