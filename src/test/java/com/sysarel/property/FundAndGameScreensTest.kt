/*
 * Drives the support-fund, lucky-wheel, QR-scan, quick-exchange and record screens under
 * Robolectric. Each test opens a route through AppHost and asserts on the texts, toasts and
 * balances that follow. Funds.user seeds a fresh account with 95 RCC (100 less a 5% fee) and, when
 * asked, vouchers, so the sums below start from 95. Steps.account() reads the balances back from
 * the backend. Dialog buttons go through tapDialog, delayed work through later and paging through
 * Funds.loadMore, while Funds.without takes a route away so that one page fails.
 */
package com.sysarel.property

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.widget.RadioButton
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.king.zxing.util.CodeUtils
import com.sysarel.appcore.ui.BaseTitleBar
import com.sysarel.property.biz.ApiProperty
import com.sysarel.property.Funds.later
import com.sysarel.property.Funds.tapDialog
import com.sysarel.property.fragment.PropertyRecordFragment
import com.sysarel.user.Steps
import com.sysarel.zaisb.AppHost
import com.sysarel.zaisb.AppHost.click
import com.sysarel.zaisb.AppHost.type
import com.sysarel.zaisb.AppHost.view
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Support fund, lucky wheel, QR scan, quick exchange and the other records. */
@RunWith(RobolectricTestRunner::class)
class FundAndGameScreensTest {

    @Test
    fun supportFundChecksTheLimitRollsTheMultipleAndSubmitsTheLoan() {
        // With 20 vouchers the 5% fee leaves the 19.00 checked next, and 95.00 is what is left of
        // the 100 RCC.
        Funds.user("13700011001", vouchers = 20)
        val fund = AppHost.open("/Property/SupportFund")
        assertTrue(AppHost.texts(fund).containsAll(listOf("￥2.50", "95.00", "19.00", "2.5元")))
        // Types a limit, asks for the multiple and returns the toast, so each refused input is one
        // line; 96 is refused because only 95 RCC are available.
        fun multiple(limit: String): String? {
            fund.type("limitEt", limit)
            fund.click("getMultipleBtn")
            return AppHost.toast()
        }
        assertEquals("请输入额度", multiple(""))
        assertEquals("额度不能为0", multiple("0"))
        assertEquals("RCC余额不足，请获取更多的RCC", multiple("96"))
        // An accepted limit shows no toast but a dialog stating 40.0 RCC, which is confirmed and
        // then submitted to roll the multiple.
        multiple("40")
        assertTrue("40.0 RCC" in AppHost.texts(fund))
        tapDialog("confirmBtn")
        tapDialog("submitBtn")
        // Five seconds of app time let the rolling animation end before the result text is read.
        later(5000)
        val got = AppHost.texts(fund).first { it.startsWith("您已获得了") }
        // The factor is parsed out of the result text and only has to lie between 1.5 and 3.0,
        // because the roll is not fixed.
        val factor = Regex("您已获得了 ([\\d.]+)倍").find(got)!!.groupValues[1].toDouble()
        assertTrue(factor in 1.5..3.0)
        tapDialog("submitBtn")
        assertEquals("客服审核后，48小时内到账", AppHost.toast())
        // The loan takes the 40 RCC limit, so 95 − 40 = 55 remain.
        assertEquals(55.0, Steps.account().useCoin, 1e-9)
        assertEquals(9.0, Steps.account().useMoney, 1e-9)
        // The title bar's right text opens the rules page, which AppHost.follow returns.
        AppHost.settle(fund.view<BaseTitleBar>("titleBar").rightTextView.performClick())
        assertTrue(AppHost.texts(AppHost.follow()!!).contains("扶持金规则"))
    }

    @Test
    fun wheelChecksTheBalanceAndLandsOnThePrizeTheBackendDrew() {
        Funds.user("13700011002")
        val wheel = AppHost.open("/Property/WheelActivity")
        // The balance of 95 and the spin prices show before any spin.
        assertTrue(AppHost.texts(wheel).containsAll(listOf("95", "10.00 RCC", "1张入场券", "50RCC")))
        wheel.click("startBtn")
        // The second pay type needs entry tickets, which this user lacks, so the spin is refused;
        // the first type pays 10 RCC.
        wheel.view<RadioButton>("typeRb2").performClick()
        tapDialog("startBtn")
        assertEquals("入场卷不足，请去 充值", AppHost.toast())
        wheel.view<RadioButton>("typeRb1").performClick()
        tapDialog("startBtn")
        later(6000)
        // The backend picks the prize, so the test reads back the single recorded draw instead of
        // assuming a prize.
        val drawn = runBlocking { ApiProperty.propertyService.getMyLuckDrawRecords(1, 10) }.data!!.records.single()
        assertTrue(AppHost.texts(wheel).contains("您此次抽中“${drawn.prizeName}”"))
        // Only RCC prizes change the balance: 95 − 10 for the spin leaves 85, so a 50RCC prize
        // gives 135.
        val rcc = when (drawn.prizeName) { "10RCC" -> 10.0; "50RCC" -> 50.0; "1RCC" -> 1.0; else -> 0.0 }
        assertEquals(85 + rcc, Steps.account().useCoin, 1e-9)
        // Tapping the dialog's tips moves the pager to its second page, the records, which must
        // list the same prize.
        tapDialog("tipsTv")
        assertEquals(1, wheel.view<ViewPager2>("mViewPager").currentItem)
        assertTrue(AppHost.texts(wheel).contains("通过10.00RCC 获得${drawn.prizeName}"))
        AppHost.settle(wheel.view<BaseTitleBar>("titleBar").rightCustomView.performClick())
        assertTrue(AppHost.texts(AppHost.follow()!!).contains("幸运转规则"))
    }

    @Test
    fun scanCodeDecodesAPickedPictureAndHandsTheTextBack() {
        // Even with permissions granted the camera shows as unavailable, so codes arrive only
        // through a picked picture.
        AppHost.allowPermissions()
        val scan = AppHost.open("/Property/ScanCode")
        assertTrue(AppHost.texts(scan).contains("相机不可用，请点击右上角「相册」选择二维码图片"))
        fun pick(picture: Bitmap) = Steps.pickPicture(scan, scan.view<BaseTitleBar>("titlebar").rightTextView, picture)
        // A plain white 300×300 bitmap holds no code, so it gives the not-recognised toast and the
        // screen stays open.
        pick(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) })
        assertEquals("未识别到数据", AppHost.toast())
        // A generated QR code makes the screen finish with RESULT_OK and the decoded text under
        // SCAN_RESULT, the extra the payment screen reads back.
        pick(CodeUtils.createQRCode("0xfeedbeef", 300))
        assertTrue(scan.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(scan).resultCode)
        assertEquals("0xfeedbeef", shadowOf(scan).resultIntent.getStringExtra("SCAN_RESULT"))
    }

    @Test
    fun quickExchangeConvertsAtThePriceRatioLessTheFee() {
        Funds.user("13700011004")
        val exchange = AppHost.open("/Property/QuickExchange")
        // The ratio is 2.5 / 6.5 ≈ 0.3846 USDT per RCC, from the two coins' prices.
        assertTrue(AppHost.texts(exchange).containsAll(listOf("RCC", "USDT", "95", "1RCC=0.3846USDT")))
        exchange.type("et_num", "10")
        // At that ratio 10 RCC previews as 3.8461, before any fee.
        assertTrue("3.8461" in AppHost.texts(exchange))
        exchange.type("et_pwd", "111111")
        exchange.click("tv_confirm")
        // A wrong password is refused without a debit, which the final RCC balance of 85 shows.
        assertEquals("安全密码错误", AppHost.toast())
        exchange.type("et_num", "10")
        exchange.type("et_pwd", "123456")
        exchange.click("tv_confirm")
        assertEquals("兑换成功", AppHost.toast())
        assertEquals(85.0, Steps.account().useCoin, 1e-9)
        // A 1% fee is kept out of the 10 RCC, so 9.9 × 2.5 / 6.5 ≈ 3.8077 USDT arrive.
        assertEquals(9.9 * 2.5 / 6.5, Steps.account().useUsdt, 1e-6)
    }

    @Test
    fun exchangeHistoryListsTheConversionsPageByPageAndAFailedPageAgain() {
        Funds.user("13700011005")
        runBlocking {
            // Sixteen conversions go straight through the service: fifteen of 1 RCC and one of 20
            // RCC into vouchers.
            repeat(15) { ApiProperty.propertyService.pushExchangeCoin("RCC", "USDT", "1", "123456") }
            ApiProperty.propertyService.pushExchangeCoin("RCC", "扶持金凭证", "20", "123456")
        }
        val records = AppHost.open("/Property/ExchangeRecordsActivity")
        // The voucher row shows 20 − 0.2 fee = 19.8 RCC, and 19.8 × 2.5 = 49.5 arrive.
        assertTrue(AppHost.texts(records).containsAll(listOf("闪兑记录", "RCC兑换扶持金凭证", "20RCC", "到账:49.5扶持金凭证", "手续费:0.2")))
        val list = records.view<RecyclerView>("recyclerview")
        val layout = records.view<SmartRefreshLayout>("refreshLayout")
        // The first page holds fifteen records, so the sixteenth waits until more are loaded.
        assertEquals(15, list.adapter!!.itemCount)
        // With the log route gone the load still starts (true) but adds nothing, and the next
        // attempt must fetch the same page again.
        Funds.without("api/wallet/getConvertLog") { assertTrue(Funds.loadMore(layout)) }
        assertEquals(15, list.adapter!!.itemCount)
        assertTrue(Funds.loadMore(layout))
        assertEquals(16, list.adapter!!.itemCount)
        // After sixteen rows nothing is left, so the layout does not start another load.
        assertFalse(Funds.loadMore(layout))
    }

    @Test
    fun assetRecordTabsListTheMovementsByKind() {
        Funds.user("13700011006")
        val records = AppHost.open("/Property/PropertyRecord")
        assertTrue(AppHost.texts(records).containsAll(listOf("全部", "DUS", "钻石", "互转转入：13800000001", "+95.0")))
        // The pager's fragments are told apart by their argument, and 0 is the all tab; its single
        // 95.0 entry leaves nothing more to load.
        val all = (records as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<PropertyRecordFragment>().first { it.requireArguments().getInt("com.sysarel.appcore.constant_1") == 0 }
        assertFalse(Funds.loadMore(all.requireView().findViewById(R.id.refreshLayout)))
        // This user has no movements of the kind at index 2, so the empty-state text shows.
        records.view<ViewPager2>("mViewPager").currentItem = 2
        AppHost.settle(Unit)
        assertTrue("暂无数据" in AppHost.texts(records))
    }

    @Test
    fun placeholderLedgersShowTheirFixedRows() {
        // These ledgers are opened without signing in or seeding anything, and still show their
        // rows.
        assertTrue(AppHost.texts(AppHost.open("/Property/BalanceRecords")).containsAll(listOf("提现", "-30.00", "元")))
        assertTrue(AppHost.texts(AppHost.open("/Property/IouRecords")).containsAll(listOf("大转盘", "+2", "180天")))
        assertTrue(AppHost.texts(AppHost.open("/Property/RccRecords")).containsAll(listOf("提币", "-30.00", "RCC")))
    }
}
