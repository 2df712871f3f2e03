/*
 * Backs the shop screens. Each public method sends one shopService request through the inherited
 * launch helper and writes the response into its own MutableLiveData, which the UI observes. What
 * gets stored varies by method: the whole BaseBean, only its data, or only its msg. The only
 * shared state is the service reference and the token read from UserManager, and createOrder and
 * createCarOrder both write to createOrderResult. The methods can be called in any order, and each
 * new success replaces the value observers last saw.
 */
package com.sysarel.shop.vm

import androidx.lifecycle.MutableLiveData
import com.sysarel.appcore.constant.Constant
import com.sysarel.appcore.manager.UserManager
import com.sysarel.appcore.network.bean.BaseBean
import com.sysarel.appcore.network.bean.BaseListBean
import com.sysarel.appcore.network.vm.CommonViewModel
import com.sysarel.appcore.utils.AESUtil
import com.sysarel.shop.bean.AvgOrRateBean
import com.sysarel.shop.bean.CommentBean
import com.sysarel.shop.bean.GoodBean
import com.sysarel.shop.bean.GoodsClassifyBean
import com.sysarel.shop.bean.GoodsHomeData
import com.sysarel.shop.bean.OrderBean
import com.sysarel.shop.bean.RecoverHomeData
import com.sysarel.shop.bean.ShopCarBean
import com.sysarel.shop.bean.SignData
import com.sysarel.shop.biz.ApiShop
import java.util.Date
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject

class ShopViewModel : CommonViewModel() {
    /**
     * The service reference is read once when the ViewModel is created, and every request below
     * goes through it.
     */
    private val shopService = ApiShop.shopService

    /**
     * 平均价格
     */
    val avgPriceData = MutableLiveData<BaseBean<AvgOrRateBean>>()

    /**
     * The whole BaseBean is published, not just its data, so observers can inspect the response's
     * other fields as well as the AvgOrRateBean.
     */
    fun getAveragePrice() {
        launch({
            shopService.getAvgPrice(UserManager.getToken())
        }, {
            avgPriceData.value = it
        })
    }

    /**
     * 首页数据
     */
    val selectIndexData by lazy { MutableLiveData<GoodsHomeData>() }
    /**
     * Only getSelectIndexData's error block writes here, and it stores the error's errMsg text.
     */
    val resultErr by lazy { MutableLiveData<String>() }

    /**
     * This call passes an error block and isShowDialog = true. Most other methods rely on launch's
     * defaults for both.
     */
    fun getSelectIndexData() {
        launch({
            shopService.getSelectIndexData()
        }, {
            // A response whose data is null is ignored, so observers keep the previous home data
            // rather than receiving null.
            it.data?.let { data ->
                selectIndexData.value = data
            }
        }, {
            resultErr.value = it.errMsg
        }, isShowDialog = true)
    }

    /**
     * 商品列表
     */
    val goodListData = MutableLiveData<BaseListBean<GoodBean>>()

    /**
     * The map goes to the service untouched. isShowDialog is false here, as it is for the other
     * paged lists, getCommentList and getRecoverGoodList.
     */
    fun getGoodList(map: Map<String, String>) {
        launch({
            shopService.getGoodList(map)
        }, {
            // Unlike getCarList, a null data field is published as null, so observers of
            // goodListData must handle it.
            goodListData.value = it.data
        }, isShowDialog = false)
    }

    /**
     * 商品详情
     */
    val goodDetailData = MutableLiveData<GoodBean>()

    fun getGoodDetail(id: String) {
        launch({
            shopService.getGoodDetailData(UserManager.getToken(), id)
        }, {
            goodDetailData.value = it.data
        })
    }

    /**
     * 评论列表
     */
    val commentList = MutableLiveData<BaseListBean<CommentBean>>()

    /**
     * Page size always comes from Constant.PAGE_SIZE, so callers control only pageNum.
     */
    fun getCommentList(id: String, pageNum: Int) {
        launch({
            shopService.getCommentList(id, pageNum, Constant.PAGE_SIZE)
        }, {
            commentList.value = it.data
        }, isShowDialog = false)
    }

    /**
     * 下单
     */
    val createOrderResult = MutableLiveData<Any>()

    /**
     * The result lands in createOrderResult, the same LiveData createCarOrder uses. An observer
     * therefore cannot tell which of the two calls produced a value.
     */
    fun createOrder(goodId: String, addressId: String, num: String, combinationId: String, pwd: String) {
        launch({
            shopService.createOrder(UserManager.getToken(), goodId, addressId, num, combinationId, pwd)
        }, {
            createOrderResult.value = it.data
        })
    }

    /**
     * 购物车下单
     */
    fun createCarOrder(ids: String, addressId: String, pwd: String) {
        // ids is sent as a single string. It is not split or checked here.
        launch({
            shopService.createCarOrder(UserManager.getToken(), ids, addressId, pwd)
        }, {
            createOrderResult.value = it.data
        })
    }

    /**
     * 收藏商品
     */
    val collectResult = MutableLiveData<BaseBean<Int>>()
    fun addCollect(goodId: String) {
        launch({
            shopService.addCollection(UserManager.getToken(), goodId)
        }, {
            collectResult.value = it
        })
    }

    /**
     * 商品加入购物车
     */
    val addCarResult = MutableLiveData<BaseBean<Any>>()
    /**
     * carId is nullable and forwarded as given, together with the count and combinationId.
     */
    fun addCar(goodId: String, goodsNum: Int, combinationId: String, carId: String?) {
        launch({
            shopService.addCar(UserManager.getToken(), goodId, goodsNum, combinationId, carId)
        }, {
            addCarResult.value = it
        })
    }

    /**
     * 购物车列表
     */
    val carListData = MutableLiveData<List<ShopCarBean>>()
    fun getCarList(pageNum: Int) {
        launch({
            shopService.getCarList(UserManager.getToken(), pageNum, Constant.PAGE_SIZE)
        }, {
            // A null data field is replaced with an empty ArrayList, so observers never receive
            // null. For example, a page with no cart items shows an empty list.
            carListData.value = it.data ?: ArrayList()
        })
    }

    /**
     * 删除购物车商品
     */
    val deleteCarResult = MutableLiveData<BaseBean<Any>>()
    fun deleteCar(ids: String) {
        launch({
            shopService.deleteCar(UserManager.getToken(), ids)
        }, {
            deleteCarResult.value = it
        })
    }

    /**
     * 申请变商家
     */
    val applyShopResult = MutableLiveData<BaseBean<Any>>()
    /**
     * The body map is forwarded unchanged, without the token that most other calls add.
     */
    fun applyShop(body: Map<String, String>) {
        launch({
            shopService.applyShop(body)
        }, {
            applyShopResult.value = it
        })
    }

    /**
     * 环保物品
     */
    val recoverGoodList = MutableLiveData<BaseListBean<GoodBean>>()

    /**
     * The recovery goods list uses the same paging pattern as getCommentList, with
     * Constant.PAGE_SIZE and no dialog.
     */
    fun getRecoverGoodList(pageNum: Int) {
        launch({
            shopService.getRecoverGoodList(pageNum, Constant.PAGE_SIZE)
        }, {
            recoverGoodList.value = it.data
        }, isShowDialog = false)
    }

    /**
     * 回收首页
     */
    val recoverHomeData by lazy { MutableLiveData<RecoverHomeData>() }

    fun getRecoverHomeData() {
        launch({
            shopService.getRecoverHomeData()
        }, {
            // As with the select home data, a null data field leaves the previous RecoverHomeData
            // in place.
            it.data?.let { data ->
                recoverHomeData.value = data
            }
        }, isShowDialog = true)
    }

    /**
     * 发布环保物品
     */
    val publishRecoverGoodsResult = MutableLiveData<BaseBean<Any>>()
    fun publishRecoverGoods(body: Map<String, String>) {
        launch({
            shopService.publishRecover(body)
        }, {
            publishRecoverGoodsResult.value = it
        })
    }

    /**
     * 环保记录
     */
    val recoverRecordsData = MutableLiveData<BaseListBean<OrderBean>>()
    fun getRecoverRecords(pageNum: Int) {
        launch({
            shopService.getRecoverRecords(pageNum, Constant.PAGE_SIZE)
        }, {
            recoverRecordsData.value = it.data
        })
    }

    /**
     * 删除商品
     */
    val deleteGoodResult = MutableLiveData<String>()
    fun deleteGood(id: String) {
        launch({
            // Observers get only the response's msg text through deleteGoodResult.
            shopService.cancleGood(id)
        }, {
            deleteGoodResult.value = it.msg
        })
    }

    /**
     * 商品分类列表
     */
    val goodsClassifyList = MutableLiveData<List<GoodsClassifyBean>>()

    /**
     * Called with no argument, this sends id 0 to the service.
     */
    fun getGoodsClassifyList(id: Int = 0) {
        launch({
            shopService.getGoodsClassifyList(id)
        }, {
            goodsClassifyList.value = it.data
        })
    }

    /**
     * 获取订单列表
     */
    val myOrderList = MutableLiveData<List<OrderBean>>()
    fun getMyOrderList(type: Int) {
        launch({
            shopService.getMyOrderList(type)
        }, {
            myOrderList.value = it.data
        })
    }

    /**
     * 确认订单
     */
    val confirmOrderData = MutableLiveData<String>()

    fun confirmOrder(id: String, pwd: String) {
        launch({
            shopService.confirmOrder(id, pwd)
        }, {
            // confirmOrderData, cancleOrderData, pushExpressResult and commentOrderResult all
            // publish the response msg string, never its data.
            confirmOrderData.value = it.msg
        })
    }

    /**
     * 取消订单
     */
    val cancleOrderData = MutableLiveData<String>()

    fun deleteOrder(id: String) {
        launch({
            shopService.deleteOrder(id)
        }, {
            cancleOrderData.value = it.msg
        })
    }

    /**
     * 商家发货
     */
    val pushExpressResult = MutableLiveData<String>()
    fun pushExpress(id: String, expressNumber: String) {
        launch({
            shopService.pushExpress(id, expressNumber)
        }, {
            pushExpressResult.value = it.msg
        })
    }

    /**
     * 用户评论
     */
    val commentOrderResult = MutableLiveData<String>()
    fun commentOrder(id: String, content: String) {
        launch({
            shopService.commentOrder(id, content)
        }, {
            commentOrderResult.value = it.msg
        })
    }

    /**
     * 签到
     */
    val signResult by lazy { MutableLiveData<BaseBean<String>>() }

    fun sign() {
        // The payload pairs the current token with Date().time, the current time in milliseconds
        // since the epoch. Two calls a second apart therefore differ by about 1000 in timestamp.
        val obj = JSONObject().apply {
            put("token", UserManager.getToken())
            put("timestamp", Date().time)
        }
        // The JSON is encoded with AESUtil and Constant.AES_KEY on the calling thread, before
        // launch runs. The encoded string is then sent as the request body, labelled
        // application/json.
        val body = RequestBody.create(MediaType.parse("application/json"), AESUtil.encode(obj.toString(), Constant.AES_KEY))
        launch({
            shopService.sign(body)
        }, {
            signResult.value = it
        }, isShowDialog = true)
    }

    /**
     * 签到列表
     */
    val signRecordData by lazy { MutableLiveData<SignData>() }

    /**
     * year and month go to the service exactly as given. The result fills signRecordData with the
     * response data, which may be null.
     */
    fun getSignRecord(year: Int, month: Int) {
        launch({
            shopService.getSignRecords(year, month)
        }, {
            signRecordData.value = it.data
        }, isShowDialog = true)
    }

    /**
     * 获取积分机次数
     */
    val machineTimesResult by lazy { MutableLiveData<Int>() }

    fun machineTimes() {
        launch({
            shopService.machineTime()
        }, {
            // Only the Int data is kept, so a response without data publishes null to
            // machineTimesResult.
            machineTimesResult.value = it.data
        }, isShowDialog = true)
    }
}
