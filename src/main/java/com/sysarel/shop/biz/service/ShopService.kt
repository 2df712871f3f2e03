/*
 * Declares the shop backend as a Retrofit interface whose suspend methods each send one POST
 * relative to the client's base URL and decode the reply into a BaseBean wrapper, with a
 * BaseListBean inside it for paged lists. Callers reach it through ApiShop.shopService. Every
 * method except sign is form-url-encoded and sends named @Field values or a whole @FieldMap, while
 * sign posts a caller-built RequestBody unchanged. Where token has a default,
 * UserManager.getToken() is evaluated on each call, so the current login is sent. Methods without
 * a default need the caller to pass the token.
 */
package com.sysarel.shop.biz.service

import com.sysarel.appcore.manager.UserManager
import com.sysarel.appcore.network.bean.BaseBean
import com.sysarel.appcore.network.bean.BaseListBean
import com.sysarel.shop.bean.AvgOrRateBean
import com.sysarel.shop.bean.CommentBean
import com.sysarel.shop.bean.GoodBean
import com.sysarel.shop.bean.GoodsClassifyBean
import com.sysarel.shop.bean.GoodsHomeData
import com.sysarel.shop.bean.OrderBean
import com.sysarel.shop.bean.RecoverHomeData
import com.sysarel.shop.bean.ShopCarBean
import com.sysarel.shop.bean.SignData
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface ShopService {

    /**
     * 首页获取通告
     */
    @FormUrlEncoded
    @POST("api/common/selectIndexData")
    suspend fun getSelectIndexData(@Field("token") token: String = UserManager.getToken()): BaseBean<GoodsHomeData>

    /**
     * 商城页获取分类
     */
    @FormUrlEncoded
    @POST("api/secondhand/selectClassify")
    suspend fun getGoodsClassifyList(@Field("id") id: Int, @Field("token") token: String = UserManager.getToken()): BaseBean<List<GoodsClassifyBean>>

    /**
     * 商城页获取商品列表
     */
    @FormUrlEncoded
    @POST("api/secondhand/selectGoodsList")
    suspend fun getGoodList(@FieldMap map: Map<String, String>): BaseBean<BaseListBean<GoodBean>>

    /**
     * 商城页获取商品详情
     */
    @FormUrlEncoded
    @POST("api/secondhand/selectGoodsInfo")
    suspend fun getGoodDetailData(@Field("token") token: String, @Field("id") id: String): BaseBean<GoodBean>

    /**
     * 首页获取签到记录
     */
    @FormUrlEncoded
    @POST("api/customer/signRecord")
    suspend fun getSignRecords(
        @Field("year") year: Int,
        @Field("month") month: Int,
        @Field("token") token: String = UserManager.getToken()
    ): BaseBean<SignData>

    /**
     * 首页点击签到
     */
    @POST("api/customer/sign")
    suspend fun sign(
        @Body request: RequestBody
    ): BaseBean<String>

    /**
     * 上传申请资料成功
     */
    @FormUrlEncoded
    @POST("api/shop/applyShop")
    suspend fun applyShop(@FieldMap body: Map<String, String>): BaseBean<Any>

    /**
     * 上传申请资料
     */
    @FormUrlEncoded
    @POST("api/secondhand/publish")
    suspend fun publishRecover(@FieldMap body: Map<String, String>): BaseBean<Any>

    /**
     * 获取回收首页数据
     */
    @FormUrlEncoded
    @POST("api/secondhand/selectMallIndex")
    suspend fun getRecoverHomeData(@Field("token") token: String = UserManager.getToken()): BaseBean<RecoverHomeData>

    /**
     * 获取回收记录
     */
    @FormUrlEncoded
    @POST("api/mall/selectOrder")
    suspend fun getRecoverRecords(
        @Field("pageNum") pageNum: Int,
        @Field("pageSize") pageSize: Int,
        @Field("token") token: String = UserManager.getToken()
    ): BaseBean<BaseListBean<OrderBean>>

    /**
     * 获取我的回收商品
     */
    @FormUrlEncoded
    @POST("api/mall/selectMyProduct")
    suspend fun getRecoverGoodList(
        @Field("pageNum") pageNum: Int,
        @Field("pageSize") pageSize: Int,
        @Field("token") token: String = UserManager.getToken()
    ): BaseBean<BaseListBean<GoodBean>>

    /**
     * 获取评论列表
     */
    @FormUrlEncoded
    @POST("api/secondhand/selectComment")
    suspend fun getCommentList(
        @Field("id") id: String,
        @Field("pageNum") pageNum: Int,
        @Field("pageSize") pageSize: Int,
        @Field("token") token: String = UserManager.getToken()
    ): BaseBean<BaseListBean<CommentBean>>

    /**
     * 评价订单
     */
    @FormUrlEncoded
    @POST("api/secondhand/pushComment")
    suspend fun commentOrder(
        @Field("orderId") orderId: String,
        @Field("commentContext") commentContext: String,
        @Field("token") token: String = UserManager.getToken()
    ): BaseBean<Any>

    /**
     * 创建并滴单获取订单id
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
     * 直接下单获取订单id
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
     * 获取订单
     */
    @FormUrlEncoded
    @POST("api/mall/selectMyOrder")
    suspend fun getMyOrderList(
        @Field("type") type: Int,
        @Field("token") token: String = UserManager.getToken()
    ): BaseBean<List<OrderBean>>

    /**
     * 取消订单
     */
    @FormUrlEncoded
    @POST("api/mall/cancleOrder")
    suspend fun deleteOrder(
        @Field("id") id: String,
        @Field("token") token: String = UserManager.getToken()
    ): BaseBean<Any>

    /**
     * 确认订单
     */
    @FormUrlEncoded
    @POST("api/mall/confirmOrder")
    suspend fun confirmOrder(
        @Field("id") id: String,
        @Field("payPass") payPass: String,
        @Field("token") token: String = UserManager.getToken()
    ): BaseBean<Any>

    /**
     * 下架商品
     */
    @FormUrlEncoded
    @POST("api/secondhand/cancelPublish")
    suspend fun cancleGood(
        @Field("id") id: String,
        @Field("token") token: String = UserManager.getToken()
    ): BaseBean<Any>

    /**
     * 推送快递单号
     */
    @FormUrlEncoded
    @POST("api/mall/pushExpress")
    suspend fun pushExpress(
        @Field("id") orderId: String,
        @Field("expressNumber") expressNumber: String,
        @Field("token") token: String = UserManager.getToken()
    ): BaseBean<Any>

    /**
     * 添加收藏
     */
    @FormUrlEncoded
    @POST("api/mall/addCollection")
    suspend fun addCollection(
        @Field("token") token: String,
        @Field("id") id: String
    ): BaseBean<Int>

    /**
     * 添加购物车
     */
    @FormUrlEncoded
    @POST("api/mall/modifyMyCar")
    suspend fun addCar(
        @Field("token") token: String,
        @Field("goodsId") goodsId: String,
        @Field("goodsNum") productNum: Int,
        @Field("combinationId") combinationId: String,
        @Field("carId") carId: String?
    ): BaseBean<Any>

    /**
     * 修改购物车
     */
    @FormUrlEncoded
    @POST("api/mall/modifyMyCar")
    suspend fun modifyCar(
        @Field("token") token: String,
        @Field("goodsId") goodsId: String,
        @Field("goodsNum") productNum: Int,
        @Field("combinationId") combinationId: String,
        @Field("carId") carId: String
    ): BaseBean<Any>


    /**
     * 获取购物车列表
     */
    @FormUrlEncoded
    @POST("api/mall/selectMyCar")
    suspend fun getCarList(
        @Field("token") token: String,
        @Field("pageNum") pageNum: Int,
        @Field("pageSize") pageSize: Int,
    ): BaseBean<List<ShopCarBean>>

    /**
     * 删除购物车商品
     */
    @FormUrlEncoded
    @POST("api/mall/deleteMyCar")
    suspend fun deleteCar(
        @Field("token") token: String,
        @Field("id") ids: String,
    ): BaseBean<Any>


    /**
     * 查询平台均价和比例
     */
    @FormUrlEncoded
    @POST("api/trade/selectTradeRateAndPrice")
    suspend fun getAvgPrice(
        @Field("token") token: String,
    ): BaseBean<AvgOrRateBean>

    /**
     * 机器在线时长
     */
    @FormUrlEncoded
    @POST("api/machine/machineTime")
    suspend fun machineTime(
        @Field("token") token: String = UserManager.getToken()
    ): BaseBean<Int>
}
