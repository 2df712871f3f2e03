/*
 * Holds the user module's two Retrofit service proxies, each created on first access from one
 * shared client for the base URL.
 */
package com.sysarel.user.biz

import com.sysarel.appcore.constant.Constant
import com.sysarel.appcore.network.ApiHelper
import com.sysarel.user.biz.service.UserEntryService
import com.sysarel.user.biz.service.UserInfoService

import retrofit2.Retrofit

object ApiUser {

    /**
     * Built once, on first use, and shared by both services below.
     */
    private val retrofit: Retrofit by lazy { ApiHelper.getRetrofit(Constant.BASE_URL) }

    val entryService: UserEntryService by lazy {
        retrofit.create(UserEntryService::class.java)
    }

    val infoService: UserInfoService by lazy {
        retrofit.create(UserInfoService::class.java)
    }

}
