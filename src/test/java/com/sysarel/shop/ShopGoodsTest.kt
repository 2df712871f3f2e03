/*
 * Walks the shop module's screens under Robolectric: the shop and second-hand homes, good detail
 * with its spec sheet, ordering and payment, goods by category, and an order's shipping, receipt
 * and review. Each test signs in as the shop's BUYER or SELLER or as a new user, then opens a
 * route or a good through AppHost and openGood. Texts are checked with shows, with the screen's
 * texts passed as the failure message. Payments go through Steps.pay with a security password, and
 * their effect is checked on the RCC balance that Steps.account() reads back.
 */
package com.sysarel.shop

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.sysarel.appcore.manager.UserManager
import com.sysarel.shop.ShopSteps.BUYER
import com.sysarel.shop.ShopSteps.K1
import com.sysarel.shop.ShopSteps.SELLER
import com.sysarel.shop.ShopSteps.openGood
import com.sysarel.shop.ShopSteps.shows
import com.sysarel.shop.activity.ApplyShopActivity
import com.sysarel.shop.activity.CommentListActivity
import com.sysarel.shop.activity.CreateOrderCarActivity
import com.sysarel.shop.activity.GoodDetailActivity
import com.sysarel.shop.activity.RecoverCenterActivity
import com.sysarel.shop.bean.GoodBean
import com.sysarel.shop.fragment.GoodsClassifyFragment
import com.sysarel.user.Steps
import com.sysarel.user.activity.ReceivingAddressActivity
import com.sysarel.user.biz.ApiUser
import com.sysarel.zaisb.AppHost
import com.sysarel.zaisb.AppHost.click
import com.sysarel.zaisb.AppHost.row
import com.sysarel.zaisb.AppHost.tap
import com.sysarel.zaisb.AppHost.type
import com.sysarel.zaisb.AppHost.view
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** Shop home, second-hand home, goods, ordering and my orders. */
@RunWith(RobolectricTestRunner::class)
class ShopGoodsTest {

    @Test
    fun shopHomeShowsBannerHotGoodsNoticesAndTiles() {
        Steps.signIn(BUYER)
        val home = AppHost.open("/Shop/HomeShopFragment")
        // The banner, hot goods, notices and tiles all render from the backend's data before any
        // click.
        assertTrue(AppHost.texts(home).toString(), shows(home, "环保购物袋", "25.00 RCC", "竹纤维餐具", "用户 138****0002 完成实名认证"))
        // These two tiles are not open yet and only toast, while the rule link opens a page.
        home.click("ll_licaibiao")
        assertEquals("暂未开放，敬请期待！", AppHost.toast())
        home.click("ll_quanmin")
        assertEquals("即将开放,敬请期待！", AppHost.toast())
        home.click("tv_rule")
        assertTrue(shows(AppHost.follow()!!, "签到规则"))
        // The first hot good opens its detail screen.
        home.row(0).click()
        assertTrue(shows(AppHost.follow() as GoodDetailActivity, "环保购物袋"))
    }

    @Test
    fun recoverHomeShowsCountIntroductionGoodsAndItsEntries() {
        Steps.signIn(BUYER)
        val home = AppHost.open("/Shop/HomeRecoverFragment")
        val texts = AppHost.texts(home)
        assertTrue(texts.toString(), shows(home, "旧物回收：提交物品信息，审核通过后上门回收。", "二手电饭煲", "80.00 RCC"))
        // The order count only has to be digits followed by 单, so the number itself is not fixed.
        assertTrue(texts.any { it.matches(Regex("\\d+单")) })
        home.click("ll_recycle")
        assertTrue(AppHost.follow() is RecoverCenterActivity)
        home.click("ll_apply_shop")
        assertTrue(AppHost.follow() is ApplyShopActivity)
    }

    @Test
    fun goodDetailShowsTheGoodCollectsAndOpensRecommendedAndComments() {
        Steps.signIn(BUYER)
        val detail = openGood("2002")
        assertTrue(AppHost.texts(detail).toString(), shows(detail, "竹纤维餐具", "58.00 RCC", "88.00 RCC", "邮费 6.00", "绿色小店", "暂无评价"))
        detail.click("ll_collect")
        // The collect state is held in the icon's tag and flips on each tap.
        assertEquals(true, detail.view<ImageView>("iv_collect").tag)
        detail.click("ll_collect")
        assertEquals(false, detail.view<ImageView>("iv_collect").tag)
        // The recommended list holds at least three goods. Its first one opens another detail that
        // has a comment, and the comment link leads to the full list.
        assertTrue(detail.view<RecyclerView>("recyclerView").adapter!!.itemCount >= 3)
        detail.row(0, "recyclerView").click()
        val other = AppHost.follow() as GoodDetailActivity
        assertTrue(shows(other, "环保购物袋", "质量很好，很结实。"))
        other.click("tv_comemnt_detail")
        val comments = AppHost.follow() as CommentListActivity
        assertTrue(shows(comments, "评论列表", "测试用户二", "质量很好，很结实。"))
    }

    @Test
    fun buyNowTakesThePriceFromTheBalanceOnceTheSecurityPasswordIsRight() {
        Steps.signIn(BUYER)
        val before = Steps.account().useCoin
        openGood("2002").click("btn_buy1")
        val order = AppHost.follow()!!
        // A price of 58 plus 6 postage gives the 64.00 RCC total, with the buyer's address filled
        // in.
        assertTrue(AppHost.texts(order).toString(), shows(order, "李四", "浙江省宁波市海曙区中山路 8 号", "64.00 RCC", "邮费：￥6.00", "共1件"))
        order.click("btn_ok")
        // A wrong password only toasts and leaves the order open for a second try.
        Steps.pay(order, "654321")
        assertEquals("安全密码错误", AppHost.toast())
        order.click("btn_ok")
        Steps.pay(order, "123456")
        assertEquals("操作成功", AppHost.toast())
        assertTrue(order.isFinishing)
        // The 64 total is taken once, though the order was submitted twice.
        assertEquals(before - 64, Steps.account().useCoin, 1e-6)
    }

    @Test
    fun orderWithoutAddressAsksForOneThePickedOneComesBackAndTooLittleBalanceIsRefused() {
        val phone = "13900000601"
        // A new user has no address and no RCC, and this test needs both.
        Steps.newUser(phone)
        Steps.signIn(phone)
        openGood("2003").click("btn_buy1")
        val order = AppHost.follow()!!
        order.click("btn_ok")
        assertTrue(shows(order, "您还没有收货地址，请先设置"))
        // added on the user's address screen
        runBlocking { ApiUser.infoService.createAddress("王五", phone, "浙江省", "杭州市", "上城区", "解放路 1 号", 0, "") }
        // The address is made through the service and then picked on the address list; tapping its
        // row closes the picker and returns it.
        order.click("btn_set")
        val picker = AppHost.follow() as ReceivingAddressActivity
        picker.row(0).findViewById<View>(R.id.itemLayout).performClick()
        assertTrue(picker.isFinishing)
        // A dialog with a close button that is still showing is dismissed before the order texts
        // are checked.
        ShadowDialog.getShownDialogs().first { it.isShowing && it.findViewById<View>(R.id.iv_cancle) != null }
            .findViewById<View>(R.id.iv_cancle).performClick()
        assertTrue(AppHost.texts(order).toString(), shows(order, "王五", "浙江省杭州市上城区解放路 1 号"))
        order.click("btn_ok")
        Steps.pay(order, "123456")
        // The new user has no RCC, so payment is refused and the order screen stays open.
        assertEquals("RCC余额不足", AppHost.toast())
        assertTrue(!order.isFinishing)
    }

    @Test
    fun specSheetAddsToTheCartAndOrdersTheChosenSpecAndQuantity() {
        Steps.signIn(BUYER)
        val detail = openGood("2001")
        detail.click("btn_add_shipping")
        // Only the colour is chosen, and commit adds one item to the cart, which the detail then
        // shows.
        detail.tap("蓝色")
        detail.click("btn_commit")
        assertEquals("已加入购物车", AppHost.toast())
        assertTrue(AppHost.texts(detail).toString(), shows(detail, "颜色:蓝色   数量:1"))
        val before = Steps.account().useCoin
        detail.click("ll_guige")
        // The reopened sheet keeps blue; one tap raises the quantity to 2, and commit goes to the
        // cart order.
        detail.click("iv_goods_add")
        detail.click("btn_commit")
        val confirm = AppHost.follow() as CreateOrderCarActivity
        // 2 × 25.00 = 50.00 with free shipping, so exactly 50 RCC is taken.
        assertTrue(AppHost.texts(confirm).toString(), shows(confirm, "绿色小店", "规格：蓝色", "数量：2", "共2件", "￥ 50.00", "免运费", "李四"))
        confirm.click("btn_ok")
        Steps.pay(confirm, "123456")
        assertEquals(before - 50, Steps.account().useCoin, 1e-6)
        // submitted again: the order stands, no second one is asked for
        confirm.click("btn_ok")
        // No password dialog appears, and the balance stays at before − 50.
        assertEquals(null, AppHost.dialog(confirm))
        assertEquals(before - 50, Steps.account().useCoin, 1e-6)
    }

    @Test
    fun specSheetSkipsAKindWithoutValuesAndRefusesAChoiceWithoutStock() {
        Steps.signIn(BUYER)
        val detail = openGood("2001") as GoodDetailActivity
        // the same good as the server might send it: a kind without values first, or no stock entries
        fun sent(change: (JsonObject) -> Unit) {
            // The current GoodBean goes through Gson to JSON, is changed, and is set back on the
            // view model's LiveData as if new server data had arrived.
            val json = Gson().toJsonTree(detail.viewModel.goodDetailData.value).asJsonObject.also(change)
            detail.viewModel.goodDetailData.value = Gson().fromJson(json, GoodBean::class.java)
        }
        // An empty size kind goes before the existing kinds, and the sheet must still accept blue
        // chosen alone.
        sent { it.add("kindsList", JsonArray().apply { add(JsonObject().apply { addProperty("name", "尺码"); add("kindValues", JsonArray()) }); addAll(it.getAsJsonArray("kindsList")) }) }
        detail.click("btn_add_shipping")
        detail.tap("蓝色")
        detail.click("btn_commit")
        assertEquals("已加入购物车", AppHost.toast())
        assertTrue(shows(detail, "颜色:蓝色   数量:1"))
        // With no stock entries no combination can be chosen, so commit is refused.
        sent { it.add("combinationsStock", JsonArray()) }
        detail.click("btn_add_shipping")
        detail.click("btn_commit")
        assertEquals("您还有商品属性未选择", AppHost.toast())
    }

    @Test
    fun goodsByCategoryShowEachCategorysGoods() {
        Steps.signIn(BUYER)
        // K1 = 1 opens the screen, and its tabs list all goods and two categories.
        val screen = AppHost.open("/Shop/GoodsClassifyActivity", K1 to 1) as FragmentActivity
        assertTrue(AppHost.texts(screen).toString(), shows(screen, "全部", "生活用品", "家用电器", "环保购物袋", "节能台灯"))
        screen.view<TabLayout>("mTabLayout").getTabAt(2)!!.select()
        AppHost.settle(Unit)
        // Each page fragment carries its category under K1; the one with 2 is found after tab 2 is
        // selected, and it holds one good.
        val page = screen.supportFragmentManager.fragments.filterIsInstance<GoodsClassifyFragment>()
            .first { it.arguments!!.getInt(K1) == 2 }
        val grid = page.requireView().findViewById<RecyclerView>(R.id.recyclerview)
        assertEquals(1, grid.adapter!!.itemCount)
    }

    @Test
    fun orderIsShippedReceivedWithThePasswordAndReviewed() {
        Steps.signIn(BUYER)
        // The buyer places the order straight through the service, so the seller has one to ship.
        runBlocking { com.sysarel.shop.biz.ApiShop.shopService.createCarOrder(UserManager.getToken(), "2003", "532", "123456") }
        Steps.signIn(SELLER)
        val shop = AppHost.open("/Shop/GoodsOrderActivity")
        shop.tap("我已发货")
        (AppHost.dialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick().also { AppHost.settle(Unit) }
        assertEquals("请输入物流单号", AppHost.toast())
        shop.tap("我已发货")
        (AppHost.dialog() as AlertDialog).run {
            // The number is typed into the dialog's only text field before confirming.
            AppHost.shown(window!!.decorView).filterIsInstance<EditText>().first().setText("SF1001")
            getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        }
        AppHost.settle(Unit)
        assertEquals("发货成功", AppHost.toast())
        // The seller's list shows the number and the awaiting-receipt state.
        assertTrue(shows(shop, "物流单号：SF1001", "待收货"))

        Steps.signIn(BUYER)
        val mine = AppHost.open("/Shop/GoodsOrderActivity")
        mine.tap("确认收货")
        // Receipt needs the buyer's security password, and a wrong one leaves the order open to be
        // confirmed again.
        Steps.pay(mine, "111111")
        assertEquals("安全密码错误", AppHost.toast())
        mine.tap("确认收货")
        Steps.pay(mine, "123456")
        assertEquals("确认收货成功", AppHost.toast())
        mine.tap("立即评价")
        val review = AppHost.follow()!!
        review.click("btn_submit")
        // An empty review is refused.
        assertEquals("请输入评价内容", AppHost.toast())
        review.type("et_content", "发货很快")
        review.click("btn_submit")
        assertEquals("评价成功", AppHost.toast())
        assertTrue(review.isFinishing)
        // The accepted review then shows on the good's detail.
        assertTrue(AppHost.texts(openGood("2003")).contains("发货很快"))
    }
}
