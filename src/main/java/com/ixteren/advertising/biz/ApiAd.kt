/*
 * Holds one shared Retrofit client and the AdService built from it.
 */
package com.ixteren.advertising.biz

import com.sysarel.appcore.constant.Constant
import com.sysarel.appcore.network.ApiHelper
import com.ixteren.advertising.biz.service.AdService

object ApiAd {
    private val retrofit by lazy { ApiHelper.getRetrofit(Constant.BASE_URL) }

    /**
     * First access builds retrofit, then the service.
     */
    val adService by lazy { retrofit.create(AdService::class.java) }
}
