package com.ixteren.advertising.biz.service

import com.sysarel.appcore.network.bean.BaseBean
import com.ixteren.advertising.bean.AdTaskBean
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * 个人商城相关Api
 */
interface AdService {
    /**
     * 获取广告任务总数
     */
    @FormUrlEncoded
    @POST("api/extra/taskData")
    suspend fun getAdTaskCount(
        @Field("token") token: String
    ): BaseBean<AdTaskBean>


    /**
     * 任务完成回调
     */
    @POST("api/extra/finishTask")
    suspend fun finishAdTask(
        @Body body: RequestBody
    ): BaseBean<Any>


    /**
     * 购物车添加商品
     */
    @FormUrlEncoded
    @POST("api/mall/modifyMyCar")
    suspend fun addCar(
        @Field("token") token: String,
        @Field("goodsId") goodsId: String,
        @Field("goodsNum") productNum: Int,
        @Field("combinationId") combinationId: String,
        @Field("carId") carId: String,
    ): BaseBean<Any>


    /**
     *  购物车下单
     */
    @FormUrlEncoded
    @POST("api/mall/createOrder")
    suspend fun createCarOrder(
        @Field("token") token: String,
        @Field("productId") ids: String,
        @Field("addressId") addressId: String,
        @Field("payPass") pwd: String
    ): BaseBean<Any>

    /**
     * 直接购买下单
     */
    @FormUrlEncoded
    @POST("api/mall/createFastOrder")
    suspend fun createOrder(
        @Field("token") token: String,
        @Field("goodsId") goodsId: String,
        @Field("addressId") addressId: String,
        @Field("goodsNum") goodsNum: String,
        @Field("combinationId") combinationId: String,
        @Field("payPass") pwd: String
    ): BaseBean<Any>

    /**
     *  添加收藏
     */
    @FormUrlEncoded
    @POST("api/mall/addCollection")
    suspend fun addCollection(
        @Field("token") token: String,
        @Field("id") id: String
    ): BaseBean<Int>

}
