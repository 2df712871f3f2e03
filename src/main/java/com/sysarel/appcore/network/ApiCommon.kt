/*
 * Lazily builds one Retrofit client for Constant.BASE_URL and creates a single shared ApiService
 * from it on first access.
 */
package com.sysarel.appcore.network

import com.sysarel.appcore.constant.Constant
import com.sysarel.appcore.network.service.ApiService
import retrofit2.Retrofit

/**
 * 默认的ApiService
 * 与业务无关的请求放这里
 */
object ApiCommon {

    private val retrofit by lazy { ApiHelper.getRetrofit(Constant.BASE_URL) }

    val commonService: ApiService by lazy {
        retrofit.create(ApiService::class.java)
    }

}
