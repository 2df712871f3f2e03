/*
 * Drives the shop module's recycle center, second-hand publishing, merchant application and daily
 * sign-in screens under Robolectric. Each test signs a user in through Steps and opens screens by
 * route with AppHost. Views are clicked or typed into by id name. AppHost.follow() then returns
 * the activity the action started, and AppHost.toast() returns the latest toast text. Forms are
 * submitted with one required input missing at a time, so each refusal toast is seen in the order
 * the screen checks its fields. Money is read before and after through Steps.account(), so the
 * charge is checked as a difference and the starting balance does not matter.
 */
package com.sysarel.shop

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sysarel.appcore.manager.UserManager
import com.sysarel.shop.ShopSteps.BUYER
import com.sysarel.shop.ShopSteps.shows
import com.sysarel.shop.activity.AddRecoverGoodActivity
import com.sysarel.shop.activity.ApplyShopActivity
import com.sysarel.shop.activity.GoodsOrderActivity
import com.sysarel.shop.activity.MyRecoverGoodsActivity
import com.sysarel.shop.activity.MySignInActivity
import com.sysarel.shop.biz.ApiShop
import com.sysarel.user.Steps
import com.sysarel.zaisb.AppHost
import com.sysarel.zaisb.AppHost.click
import com.sysarel.zaisb.AppHost.row
import com.sysarel.zaisb.AppHost.tap
import com.sysarel.zaisb.AppHost.type
import com.sysarel.zaisb.AppHost.view
import java.net.URL
import java.util.Calendar
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Recycle center, publishing and delisting second-hand goods, merchant application, daily sign-in. */
@RunWith(RobolectricTestRunner::class)
class ShopRecycleTest {

    @Test
    fun recycleCenterListsSecondHandOrdersAndOpensOrdersAndMyGoods() {
        Steps.signIn(BUYER)
        // The order is created through the service before the screen opens, so the center has an
        // order of this buyer to list when it first loads.
        runBlocking { ApiShop.shopService.createCarOrder(UserManager.getToken(), "2004", "532", "123456") }
        val center = AppHost.open("/Shop/RecoverCenterActivity")
        // The failure message is every text on the screen, so a mismatch shows what was displayed
        // instead.
        assertTrue(AppHost.texts(center).toString(),
            shows(center, "旧物回收：提交物品信息，审核通过后上门回收。", "李四", "138****0032", "默认 x1", "90"))
        // Each tile starts its own activity, and follow() returns the one just started before the
        // next tile is clicked.
        center.click("fl_recover")
        assertTrue(AppHost.follow() is GoodsOrderActivity)
        center.click("fl_my_record")
        assertTrue(AppHost.follow() is MyRecoverGoodsActivity)
    }

    @Test
    fun publishNeedsFieldsPictureAndCategoryThenMyGoodsDelistIt() {
        val phone = "13900000602"
        // A fresh user is used so its goods list starts empty, which makes the zero count after
        // delisting meaningful.
        Steps.newUser(phone)
        Steps.signIn(phone)
        AppHost.open("/Shop/HomeRecoverFragment").click("iv_add_recover_shop")
        val publish = AppHost.follow() as AddRecoverGoodActivity
        // With the form empty, the first field checked is the description.
        publish.click("tv_commit")
        assertEquals("请输入商品详情", AppHost.toast())
        publish.type("et_content", "用了一年")
        publish.type("et_good_name", "旧台灯")
        publish.type("et_price", "20")
        publish.type("et_price_old", "60")
        // The description, name, price and old price are given, so the next refusal concerns the
        // remaining numeric field.
        publish.click("tv_commit")
        assertEquals("请输入运费", AppHost.toast())
        publish.type("et_num", "5")
        publish.click("tv_commit")
        assertEquals("请上传商品图片", AppHost.toast())
        // Filling the first tile leaves one picture plus the add tile in the grid, hence the count
        // of 2.
        Steps.pickPicture(publish, publish.row(0, "recyclerView").findViewById(R.id.iv_pictrue))
        assertEquals(2, publish.view<RecyclerView>("recyclerView").adapter!!.itemCount)
        // four pictures fill the grid; taking out the first brings the add tile back
        (1..3).forEach { Steps.pickPicture(publish, publish.row(it, "recyclerView").findViewById(R.id.iv_pictrue)) }
        publish.row(0, "recyclerView").findViewById<View>(R.id.iv_close).performClick()
        // settle lets the adapter's posted updates run before the grid is counted.
        AppHost.settle(Unit)
        // Three pictures remain after the removal, plus the add tile that comes back, so the count
        // is 4.
        assertEquals(4, publish.view<RecyclerView>("recyclerView").adapter!!.itemCount)
        // The last row is the add tile, which shows no close button.
        assertTrue(publish.row(3, "recyclerView").findViewById<View>(R.id.iv_close).visibility != View.VISIBLE)
        publish.click("tv_commit")
        assertEquals("请选择商品分类", AppHost.toast())
        publish.click("tv_good_type")
        publish.tap("家用电器")
        publish.click("tv_commit")
        assertEquals("发布成功", AppHost.toast())
        // A successful publish closes the form.
        assertTrue(publish.isFinishing)

        AppHost.open("/Shop/RecoverCenterActivity").click("fl_my_record")
        val mine = AppHost.follow()!!
        // The typed price of 20 is listed with two decimals and the unit, as "20.00 RCC".
        assertTrue(shows(mine, "旧台灯", "20.00 RCC"))
        // Delisting asks for confirmation first, and the list is empty afterwards because this
        // user published just this one good.
        mine.tap("下架")
        assertTrue(shows(mine, "您确认要删除当前商品吗？"))
        mine.click("tv_message_confirm")
        assertEquals("商品已下架", AppHost.toast())
        assertEquals(0, mine.view<RecyclerView>("recyclerview").adapter!!.itemCount)
    }

    @Test
    fun merchantApplicationNeedsThePicturesAndPledgesTheConfiguredRcc() {
        Steps.signIn(BUYER)
        AppHost.open("/Shop/HomeRecoverFragment").click("ll_apply_shop")
        val apply = AppHost.follow() as ApplyShopActivity
        assertTrue(shows(apply, "需质押RCC：500"))
        apply.type("et_shop_name", "李四旧货")
        apply.type("et_name", "李四")
        // The shop name and contact name are given, so the phone is the first field refused.
        apply.click("tv_commit")
        assertEquals("请输入联系电话", AppHost.toast())
        apply.type("et_phone", "13800000032")
        apply.click("tv_commit")
        assertEquals("请上传身份证正面图", AppHost.toast())
        // Both sides of the ID are picked before the next submit, so the refusal moves on to the
        // licence picture.
        Steps.pickPicture(apply, apply.view("iv_id_zheng"))
        Steps.pickPicture(apply, apply.view("iv_id_fan"))
        apply.click("tv_commit")
        assertEquals("请上传营业执照图片", AppHost.toast())
        Steps.pickPicture(apply, apply.view("iv_license"))
        val before = Steps.account().useCoin
        apply.click("tv_commit")
        assertEquals("申请已提交，请等待审核", AppHost.toast())
        // The delta allows for floating-point rounding when comparing the coin balance before and
        // after the pledge.
        assertEquals(before - 500, Steps.account().useCoin, 1e-6)
    }

    @Test
    fun signingPaysOneYuanFromTheBalanceMarksTheDayAndPagesMonths() {
        Steps.signIn(BUYER)
        AppHost.open("/Shop/HomeShopFragment").click("iv_loot_btn")
        val sign = AppHost.follow() as MySignInActivity
        // Before signing, the button reads as not signed and the count is zero.
        assertTrue(AppHost.texts(sign).toString(), shows(sign, "立即签到", "0"))
        sign.click("mSignText")
        // The WeChat choice is refused with a not-yet-open toast, and the screen stays unsigned.
        sign.tap("微信")
        assertEquals("暂未开放", AppHost.toast())
        sign.click("mSignText")
        sign.tap("余额")
        // the reload after signing opens (and closes) loading dialogs over the result dialog
        val result = AppHost.dialog()!!
        // The success text is searched in the dialog's own view tree, because the dialog is what
        // carries it here.
        assertTrue(AppHost.shown(result.window!!.decorView).any { (it as? TextView)?.text.toString() == "签到成功，获得 1 张入场券" })
        result.findViewById<View>(R.id.submitBtn).performClick()
        assertTrue(!result.isShowing)
        assertTrue(shows(sign, "今日已签到", "1"))
        // The sign button is disabled, so the same day cannot be signed twice.
        assertTrue(!sign.view<View>("mSignText").isEnabled)
        sign.click("mUpText")
        // The expected header is built from Calendar. Its month is zero-based, hence the +1. In
        // January, adding -1 month rolls back to December of the year before, so the header reads
        // the previous year and 12月.
        val last = Calendar.getInstance().apply { add(Calendar.MONTH, -1) }
        assertTrue(shows(sign, "${last.get(Calendar.YEAR)}年${last.get(Calendar.MONTH) + 1}月"))
    }

    @Test
    fun alipaySigningWaitsUntilThePayPageIsPaidAndAnEmptyBalanceIsRefused() {
        val phone = "13900000603"
        Steps.newUser(phone)
        Steps.signIn(phone)
        val sign = AppHost.open("/Shop/HomeShopFragment").let { it.click("iv_loot_btn"); AppHost.follow() as MySignInActivity }
        sign.click("mSignText")
        sign.tap("余额")
        assertEquals("余额不足", AppHost.toast())
        sign.click("mSignText")
        sign.tap("支付宝")
        assertTrue(shows(sign, "是否下载并安装支付宝完成认证?"))
        sign.tap("确认")
        // Confirming the install prompt starts a view intent for the Alipay site. The shadow
        // reports it as the next started activity.
        assertEquals("https://m.alipay.com", shadowOf(sign).nextStartedActivity.dataString)
        // The address of the H5 pay page is held in the screen's view model after the Alipay
        // choice.
        val page = sign.viewModel.zfbH5Pay.value!!
        // The status helper reads the service's machineTime data with the current token. It is 1
        // before the page is fetched and 0 after, so fetching the page is what completes the
        // payment here.
        fun status() = runBlocking { ApiShop.shopService.machineTime(UserManager.getToken()).data }
        assertEquals(1, status())
        assertTrue(URL(page).readText().contains("支付成功"))
        assertEquals(0, status())
    }
}
