/*
 * Lazily builds one Retrofit client for Constant.BASE_URL and, on first use, the single
 * ShopService proxy that callers share.
 */
package com.sysarel.shop.biz

import com.sysarel.appcore.constant.Constant
import com.sysarel.appcore.network.ApiHelper
import com.sysarel.shop.biz.service.ShopService
import retrofit2.Retrofit

object ApiShop {
    internal val retrofit: Retrofit by lazy { ApiHelper.getRetrofit(Constant.BASE_URL) }
    val shopService: ShopService by lazy {
        retrofit.create(ShopService::class.java)
    }
}
