/*
 * Exercises the trading screens through their views, with orders set up beforehand through Trades.
 * Trades.match logs in as the seller, so tests that then act as the buyer save the buyer's token
 * back with UserManager before opening a screen. Expected texts are built from service data or
 * from the fixture's fixed amount of 10, so the tests do not depend on the day's price. Order
 * states are checked again through Trades.detail after a screen acts.
 */
package com.sysarel.transaction

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.sysarel.appcore.adapter.CustomFragmentStateAdapter
import com.sysarel.appcore.bean.TradeOrderType
import com.sysarel.appcore.manager.UserManager
import com.sysarel.transaction.activity.OrderComplainActivity
import com.sysarel.transaction.activity.OrderInfoActivity
import com.sysarel.transaction.activity.TradeCenterActivity
import com.sysarel.transaction.activity.TradeOrderActivity
import com.sysarel.transaction.activity.TradeOrderFinishActivity
import com.sysarel.transaction.activity.TradeReleaseActivity
import com.sysarel.transaction.fragment.HomeMarketFragment
import com.sysarel.user.Steps
import com.sysarel.zaisb.AppHost
import com.sysarel.zaisb.AppHost.click
import com.sysarel.zaisb.AppHost.row
import com.sysarel.zaisb.AppHost.type
import com.sysarel.zaisb.AppHost.view
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The trading tab, the hall, publishing, my orders, order detail, complaint, records, re-invest. */
@RunWith(RobolectricTestRunner::class)
class TradeScreensTest {
    /**
     * Same extra key as ShopSteps.K1. Screens read their passed order, order type or page kind
     * from it.
     */
    private val k1 = "com.sysarel.appcore.constant_1"

    @Test
    fun tradingTabShowsTheMarketAndOpensItsFourEntries() {
        val token = Steps.login("13800000001")
        val top = runBlocking { Trades.service.getTransactionTopData(token).data!! }
        val host = AppHost.show(HomeMarketFragment())
        val texts = AppHost.texts(host)
        assertTrue(texts.containsAll(listOf("$${top.dollarValue}  ≈￥${top.rmbValue}", top.confirmAmount, "0.5%",
            (if (top.changePercent >= 0) "+" else "-") + Math.abs(top.changePercent) + "%", top.cuMessages[0].content)))
        // Maps each entry button id to the activity class it must start, checking them one click
        // at a time.
        mapOf("salesCenterBtn" to TradeCenterActivity::class, "shoppingCenterBtn" to TradeReleaseActivity::class,
            "myOrderBtn" to TradeOrderActivity::class, "myRecordBtn" to TradeOrderFinishActivity::class).forEach { (button, screen) ->
            host.click(button)
            assertEquals(screen.java, AppHost.follow()!!.javaClass)
        }
    }

    @Test
    fun buyOrderIsPublishedOnceEveryFieldIsGiven() {
        val buyer = Trades.newBuyer()
        val price = runBlocking { Trades.service.getTransactionTopData(buyer).data!!.dollarValue }
        val release = AppHost.open("/Transaction/TradeReleaseActivity")
        // Clicks confirm and returns the toast it produced.
        fun submit(): String? { release.click("confirmBtn"); return AppHost.toast() }
        assertEquals("请输入求购数量", submit())
        // The amount field opens a menu dialog, and its second row is the amount 50 asserted at
        // the end.
        release.click("numEt")
        release.row(1, "rv_dialog_menu_list").click()
        assertEquals("请输入价格", submit())
        release.type("priceTv", "$price")
        // The total is price × 50 to four decimals, with trailing zeros trimmed on both sides so
        // "12.5000" and "12.5" compare equal. For example, a price of 0.25 gives 12.5.
        assertEquals("%.4f".format(price * 50).trimEnd('0'), release.view<TextView>("totalPriceTv").text.toString().trimEnd('0'))
        assertEquals("请输入交易密码", submit())
        release.type("payPwdEt", "123456")
        assertEquals("请选择支付方式", submit())
        release.click("payTypeNameTv")
        // The first payment row stores pay type 1.
        release.row(0, "rv_dialog_menu_list").click()
        assertEquals("发布成功", submit())
        assertEquals("", release.view<TextView>("numEt").text.toString())
        val mine = runBlocking { Trades.service.getMyTrading(1, 1, 15, buyer).data!!.records }
        assertEquals(listOf(50.0 to 1), mine.map { it.tradeAmount to it.payType })
    }

    @Test
    fun hallSellsToABuyOrderAfterTheCaptchaAndSmsCode() {
        val order = Trades.publish(Trades.newBuyer())
        Steps.signIn(Trades.SELLER)
        val hall = AppHost.open("/Transaction/TradeCenterActivity")
        // The first row shows the amount 10 that Trades.publish uses.
        assertEquals("10", (hall.row(0).findViewById<TextView>(R.id.numTv)).text)
        hall.row(0).click("salesBtn")
        val match = AppHost.dialog()!!
        // The match dialog's texts are collected from the hall activity and include the seller's
        // phone number.
        assertTrue("手机号：${Trades.SELLER}" in AppHost.texts(hall))
        hall.click("tv_confirm")
        assertEquals("请输入交易密码", AppHost.toast())
        hall.click("tv_code")
        Steps.passCaptcha()
        // The SMS code of type "5" is read back from the test backend after the captcha is passed.
        hall.type("et_code", AppHost.backend.smsCode(Trades.SELLER, "5"))
        hall.type("et_pwd", Trades.SELLER_PAY)
        hall.click("tv_confirm")
        assertEquals("匹配成功，请等待买家付款", AppHost.toast())
        // The dialog closes and the order is matched, status 2.
        assertTrue(!match.isShowing && Trades.detail(order.id, UserManager.getToken()).tradeStatus == 2)
    }

    @Test
    fun myOrdersCancelAfterConfirmationAndOpenTheDetail() {
        val buyer = Trades.newBuyer()
        Trades.match(Trades.publish(buyer))
        Trades.publish(buyer)
        UserManager.saveToken(buyer)
        val orders = AppHost.open("/Transaction/OrderRecordActivity", k1 to TradeOrderType.WAIT_MATCH)
        // The pager's fragments are taken from its adapter so each tab's list can be reached
        // directly.
        val pages = (orders.view<ViewPager2>("mViewPager").adapter as CustomFragmentStateAdapter<*>).fragmentList
        fun list(page: Int) = pages[page].requireView().findViewById<RecyclerView>(R.id.recyclerview)
        orders.row(0).click("tv_cancle")
        assertTrue("您确认要取消该交易吗？" in AppHost.texts(orders))
        orders.click("tv_message_confirm")
        assertEquals("取消成功", AppHost.toast())
        // The first tab is empty because only one of the two orders was still waiting.
        assertEquals(0, list(0).adapter!!.itemCount)
        orders.view<ViewPager2>("mViewPager").currentItem = 1
        // settle lets the second tab's fragment create and load its list before a row is clicked.
        AppHost.settle(Unit)
        list(1).findViewHolderForAdapterPosition(0)!!.itemView.click()
        val info = AppHost.follow()!!
        assertTrue(info is OrderInfoActivity && "待付款" in AppHost.texts(info))
    }

    @Test
    fun orderIsPaidWithAVoucherAndConfirmedByTheSeller() {
        val buyer = Trades.newBuyer()
        val order = Trades.publish(buyer)
        val seller = Trades.match(order)
        UserManager.saveToken(buyer)
        val pay = AppHost.open("/Transaction/OrderInfoActivity", k1 to order)
        assertTrue(AppHost.texts(pay).containsAll(listOf("待付款", "卖家姓名", "张三", "支付宝账号", "zhangsan@alipay.example")))
        // waitUntil polls until the countdown text appears. The pattern accepts any value from
        // 00:59:50 to 00:59:59, so the seconds may tick before it is read.
        assertTrue(AppHost.waitUntil { AppHost.texts(pay).any { it.matches(Regex("请在 00:59:5\\d  内付款给卖家")) } })
        pay.click("payImgTv")
        assertTrue(AppHost.dialog() != null)
        AppHost.dialog()!!.dismiss()
        pay.click("tv_complete_pay")
        assertEquals("请上传凭证", AppHost.toast())
        // Permissions are granted before picking, so the picker can proceed.
        AppHost.allowPermissions()
        Steps.pickPicture(pay, pay.view("voucherIv"))
        // The select button hides once the uploaded voucher is shown, and submitting before that
        // would still be refused.
        assertTrue(AppHost.waitUntil { pay.view<View>("selectVoucherBtn").visibility == View.GONE })
        pay.click("tv_complete_pay")
        assertEquals("提交成功，请等待卖家确认收款", AppHost.toast())
        assertTrue(pay.isFinishing)
        // The same order opened with the seller's token shows the waiting-for-confirmation state
        // and the confirm button.
        UserManager.saveToken(seller)
        val confirm = AppHost.open("/Transaction/OrderInfoActivity", k1 to order)
        assertTrue(AppHost.texts(confirm).containsAll(listOf("待确认", "买家姓名", "确认收款")))
        confirm.click("tv_complete_pay")
        assertEquals("确认收款成功", AppHost.toast())
        val done = AppHost.open("/Transaction/OrderRecordFinishActivity", k1 to TradeOrderType.WAIT_FINISH)
        val shown = AppHost.shown(done.row(0)).filterIsInstance<TextView>().map { it.text.toString() }
        // Seen from the seller, the finished order is a sale.
        assertTrue(shown.containsAll(listOf("出售", "已完成", "10")))
    }

    @Test
    fun complaintFromTheDetailPutsTheOrderInAppeal() {
        val buyer = Trades.newBuyer()
        val order = Trades.publish(buyer)
        Trades.match(order)
        UserManager.saveToken(buyer)
        AppHost.open("/Transaction/OrderInfoActivity", k1 to order).click("iv_help")
        val complain = AppHost.follow() as OrderComplainActivity
        complain.click("btn_submit")
        assertEquals("请填写反馈内容", AppHost.toast())
        complain.type("et_feed_back_content", "卖家未收到款项前拒绝沟通")
        // The typed complaint has 12 characters, shown against the limit of 200.
        assertEquals("12/200", complain.view<TextView>("tv_content_num").text)
        complain.click("btn_submit")
        assertEquals("申诉已提交，请等待平台处理", AppHost.toast())
        assertEquals(7, Trades.detail(order.id, buyer).tradeStatus)
    }

    @Test
    fun exchangeRecordsListTheUsersConversions() {
        Steps.login("13800000001")
        val records = AppHost.open("/Transaction/ChangeRecordActivity", k1 to 2)
        assertTrue(AppHost.texts(records).containsAll(listOf("SUE通兑记录", "8 SUE", "4 SUT", "20 SUE", "10 SUT")))
        assertEquals(2, records.view<RecyclerView>("recyclerview").adapter!!.itemCount)
    }

    @Test
    fun pointsAreReinvestedWithTheSecurityPassword() {
        Steps.login("13800000001")
        val points = AppHost.open("/Transaction/IntegralAfterVotingActivity")
        val before = points.view<TextView>("integral_value").text.toString().toDouble()
        points.click("tv_submit")
        assertEquals("请输入复投数量", AppHost.toast())
        points.type("editNum", "2")
        assertEquals("6.0000", points.view<TextView>("poundage_value").text)
        points.click("tv_submit")
        Steps.keypad(points, "123456")
        assertEquals("复投成功", AppHost.toast())
        assertEquals("%.4f".format(before - 2), points.view<TextView>("integral_value").text)
    }

    @Test
    fun acceptManagerOpensFromItsRoute() {
        assertTrue("接单管理" in AppHost.texts(AppHost.open("/Transaction/AcceptManagerActivity")))
    }
}
