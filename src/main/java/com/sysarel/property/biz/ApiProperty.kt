/*
 * Singleton that lazily builds Retrofit for the base URL, then creates the property service
 * interface from it on first access.
 */
package com.sysarel.property.biz

import com.sysarel.appcore.constant.Constant
import com.sysarel.appcore.network.ApiHelper
import com.sysarel.property.biz.service.PropertyService
import retrofit2.Retrofit

/**
 * 资产模块 API 服务
 */
object ApiProperty {

    private val retrofit: Retrofit by lazy {
        ApiHelper.getRetrofit(Constant.BASE_URL)
    }

    val propertyService: PropertyService by lazy {
        retrofit.create(PropertyService::class.java)
    }


}
