/*
 * Lazily builds a single Retrofit client for Constant.BASE_URL and, on first access to
 * cllcService, one CLLCService proxy from it.
 */
package com.sysarel.cllc.biz

import com.sysarel.appcore.constant.Constant
import com.sysarel.appcore.network.ApiHelper
import com.sysarel.cllc.biz.service.CLLCService
import retrofit2.Retrofit

object ApiCLLC {
    private val retrofit: Retrofit by lazy { ApiHelper.getRetrofit(Constant.BASE_URL) }

    val cllcService: CLLCService by lazy { retrofit.create(CLLCService::class.java) }
}
