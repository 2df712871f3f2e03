/*
 * Covers the wallet screens: the coin list, the deposit address, coin withdrawal, transfers,
 * balance withdrawal and their histories. Tests either seed a fresh user through Funds.user, which
 * gives 95 RCC, or log in as one of the preset accounts 13800000001 and 13800000002. They act
 * through AppHost and compare toasts, shown texts and the balances that Steps.account() reads
 * back. The sums follow the prices and fees the assertions fix: RCC at 2.5 CNY, USDT at 6.5, 2% on
 * withdrawals and 5% on transfers.
 */
package com.sysarel.property

import android.app.Activity
import android.content.ClipboardManager
import android.content.Intent
import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.sysarel.appcore.bean.CoinProperty
import com.sysarel.property.activity.ScanCodeActivity
import com.sysarel.property.biz.ApiProperty
import com.sysarel.user.Steps
import com.sysarel.zaisb.AppHost
import com.sysarel.zaisb.AppHost.click
import com.sysarel.zaisb.AppHost.row
import com.sysarel.zaisb.AppHost.type
import com.sysarel.zaisb.AppHost.view
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Wallet, deposit, coin withdrawal, transfers, balance withdrawal and their records. */
@RunWith(RobolectricTestRunner::class)
class WalletScreensTest {

    @Test
    fun walletShowsEachCoinAndTheTotalOnDemand() {
        Funds.user("13700010001")
        val wallet = AppHost.open("/Property/Wallet")
        val texts = AppHost.texts(wallet)
        // 95 RCC × 2.5 = 237.50 CNY, and the total stays masked by asterisks until it is revealed.
        assertTrue(texts.containsAll(listOf("RCC", "95.00", "237.50", "扶持金凭证")))
        assertTrue(texts.any { it.startsWith("********") })
        wallet.click("showAssetsBtn")
        // Once revealed, the total is also given in USDT: 237.50 / 6.5 ≈ 36.5384.
        assertTrue(AppHost.texts(wallet).contains("36.5384 ≈237.50 CNY"))
        wallet.click("coinOutBtn")
        assertTrue("提币" in AppHost.texts(AppHost.follow()!!))
    }

    @Test
    fun depositShowsTheAddressOfTheCoinAsQrCodeAndCopiesIt() {
        Steps.login("13800000001")
        // constant_1 = 0 opens the deposit side of this screen; 1 opens withdrawal, as the next
        // test does.
        val pay = AppHost.open("/Property/PaymentActivity", "com.sysarel.appcore.constant_1" to 0)
        val address = "0x31e0052dd6ac0de18cb0e161bdfe0ad1ff92791a"
        assertTrue(AppHost.texts(pay).containsAll(listOf("充币", "USDT", address)))
        assertNotNull(pay.view<ImageView>("iv_qrcode").drawable)
        pay.click("tv_copy_address")
        assertEquals("复制成功", AppHost.toast())
        // The address is read back from the system clipboard, so the copy itself is proven and not
        // only its toast.
        val clip = RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(address, clip.primaryClip!!.getItemAt(0).text)
        // a coin passed in is the one asked for and named, never given USDT's address (the backend takes USDT only)
        val rcc = AppHost.open("/Property/PaymentActivity", "com.sysarel.appcore.constant_1" to 0,
            "com.sysarel.appcore.constant_2" to CoinProperty("1", "RCC", "", 0.0, 0.0))
        assertEquals("该币种暂不支持充值：RCC", AppHost.toast())
        assertEquals("RCC", rcc.view<TextView>("tv_type").text.toString())
        assertTrue(address !in AppHost.texts(rcc))
    }

    @Test
    fun coinWithdrawalAsksForEachFieldAndTakesTheAmountWithTheConfiguredFee() {
        Steps.login("13800000001")
        AppHost.allowPermissions()
        val before = Steps.account().useUsdt
        val pay = AppHost.open("/Property/PaymentActivity", "com.sysarel.appcore.constant_1" to 1)
        // The available USDT is read from the backend first, so the test does not depend on its
        // exact value.
        assertTrue(AppHost.texts(pay).contains("可用  ${"%.2f".format(before)} USDT"))
        pay.click("tv_withdrawal")
        assertEquals("请输入数量", AppHost.toast())
        pay.type("et_amount", "10")
        // The fee preview for 10 is 0.20, which is 2%.
        assertTrue("0.20" in AppHost.texts(pay))
        pay.click("tv_withdrawal")
        assertEquals("请输入提现地址", AppHost.toast())
        pay.click("iv_scan")
        // The scan button starts ScanCodeActivity for a result. The test feeds back the
        // SCAN_RESULT extra that screen sets, and the address field then shows it.
        val scan = shadowOf(pay).nextStartedActivityForResult
        assertEquals(ScanCodeActivity::class.java.name, scan.intent.component!!.className)
        shadowOf(pay).receiveResult(scan.intent, Activity.RESULT_OK, Intent().putExtra("SCAN_RESULT", "0xabc123"))
        assertTrue("0xabc123" in AppHost.texts(pay))
        pay.click("tv_withdrawal")
        // Missing fields are refused in form order: amount, then address, then a 6-digit password.
        assertEquals("请输入6位安全密码", AppHost.toast())
        pay.type("et_pwd", "000000")
        pay.click("tv_withdrawal")
        assertEquals("安全密码错误", AppHost.toast())
        pay.type("et_pwd", "123456")
        pay.click("tv_withdrawal")
        assertEquals("提币申请已提交，等待审核", AppHost.toast())
        // The whole 10 leaves the balance, because the 0.20 fee is inside that amount and not
        // added on top.
        assertEquals(before - 10, Steps.account().useUsdt, 1e-9)
    }

    @Test
    fun depositAndWithdrawalHistoriesListTheirRecordsByKindAndInTabs() {
        Steps.login("13800000001")
        // A 5 USDT withdrawal made through the service gives the history a pending row, and its 2%
        // fee is 0.1.
        runBlocking { ApiProperty.propertyService.coinOut("USDT", "5", "0xdef456", "123456") }
        // constant_2 picks the kind of history: coin_in for deposits and coin_out for withdrawals.
        val deposits = AppHost.open("/Property/CoinInOutRecordActivity", "com.sysarel.appcore.constant_2" to "coin_in")
        assertTrue(AppHost.texts(deposits).containsAll(listOf("充值记录", "50 USDT", "充币成功")))
        val withdrawals = AppHost.open("/Property/CoinInOutRecordActivity", "com.sysarel.appcore.constant_2" to "coin_out")
        assertTrue(AppHost.texts(withdrawals).containsAll(listOf("提币记录", "待审核", "数量：5.0 USDT", "手续费：0.1 USDT", "提币地址：0xdef456")))
        val records = AppHost.open("/Property/RecordActivity")
        assertTrue(AppHost.texts(records).containsAll(listOf("收款记录", "付款记录", "充币成功")))
        // The second tab lists payments, which include the withdrawal made above.
        records.view<androidx.viewpager2.widget.ViewPager2>("mViewPager").currentItem = 1
        AppHost.settle(Unit)
        assertTrue("提币地址：0xdef456" in AppHost.texts(records))
    }

    @Test
    fun withdrawalHistoryPagesOnAndLoadsAFailedPageAgain() {
        Funds.user("13700010009")
        runBlocking {
            // 50 RCC become 49.5 × 2.5 / 6.5 ≈ 19.04 USDT after the 1% exchange fee, which is
            // enough for eleven withdrawals of 1.
            ApiProperty.propertyService.pushExchangeCoin("RCC", "USDT", "50", "123456")
            repeat(11) { ApiProperty.propertyService.coinOut("USDT", "1", "0xdef456", "123456") }
        }
        val records = AppHost.open("/Property/CoinInOutRecordActivity", "com.sysarel.appcore.constant_2" to "coin_out")
        val list = records.view<RecyclerView>("recyclerview")
        val layout = records.view<SmartRefreshLayout>("refreshLayout")
        // Pages hold ten rows, so the eleventh waits until more are loaded.
        assertEquals(10, list.adapter!!.itemCount)
        // With the record route gone the load starts but fails, and the next load asks for the
        // same page again and brings the eleventh row.
        Funds.without("api/wallet/cashRecord") { assertTrue(Funds.loadMore(layout)) }
        assertTrue(Funds.loadMore(layout))
        assertEquals(11, list.adapter!!.itemCount)
    }

    @Test
    fun assetDetailListsTheMovementsOfTheCoinTapped() {
        Funds.user("13700010002")
        val wallet = AppHost.open("/Property/Wallet")
        // Row 0 is RCC, so its detail lists the seeding transfer of 95.0.
        wallet.row(0).performClick()
        val detail = AppHost.follow()!!
        assertTrue(AppHost.texts(detail).containsAll(listOf("RCC明细", "互转转入：13800000001", "+95.0")))
    }

    @Test
    fun transferReachesTheOtherAccountLessTheConfiguredFee() {
        Funds.user("13700010003")
        Steps.newUser("13700010004")
        Steps.login("13700010003")
        val transfer = AppHost.open("/Property/Transfer")
        assertTrue(AppHost.texts(transfer).containsAll(listOf("95", "RCC")))
        transfer.type("toAccountEt", "13700010004")
        transfer.type("amountEt", "40")
        // The 5% fee on 40 RCC previews as 2.0000, with a full-width space before the unit.
        assertTrue("2.0000　RCC" in AppHost.texts(transfer))
        transfer.type("pwdEt", "123456")
        transfer.click("confirmBtn")
        assertEquals("互转成功", AppHost.toast())
        // The sender pays the full 40, leaving 95 − 40 = 55.00, and the receiver gets 40 − 2 =
        // 38.00.
        assertTrue("55.00" in AppHost.texts(AppHost.open("/Property/Wallet")))
        Steps.login("13700010004")
        assertTrue("38.00" in AppHost.texts(AppHost.open("/Property/Wallet")))
    }

    @Test
    fun transferRefusesAnUnknownReceiverAShortBalanceAndAWrongPassword() {
        Funds.user("13700010005")
        val transfer = AppHost.open("/Property/Transfer")
        fun send(to: String, amount: String, pwd: String): String? {
            transfer.type("toAccountEt", to)
            transfer.type("amountEt", amount)
            transfer.type("pwdEt", pwd)
            transfer.click("confirmBtn")
            return AppHost.toast()
        }
        assertEquals("对方账号不存在", send("13799999999", "10", "123456"))
        // 96 is more than the 95 available; each refusal is met with the other fields valid, and
        // none of them moves the balance.
        assertEquals("RCC余额不足", send("13800000002", "96", "123456"))
        assertEquals("安全密码错误", send("13800000002", "10", "111111"))
        assertEquals(95.0, Steps.account().useCoin, 1e-9)
    }

    @Test
    fun transferShowsInBothUsersHistories() {
        Funds.user("13700010006")
        val records = AppHost.open("/Property/TransferRecords")
        // The seeding transfer shows its gross 100, from user 1 to this user, and it also appears
        // in user 1's history.
        assertTrue(AppHost.texts(records).containsAll(listOf("转出账户：13800000001", "转入账户：13700010006", "100")))
        Steps.login("13800000001")
        assertTrue("转入账户：13700010006" in AppHost.texts(AppHost.open("/Property/TransferRecords")))
    }

    @Test
    fun balanceWithdrawalAsksForEachFieldAndTakesTheBalance() {
        // This account's security password is 654321, not the 123456 used elsewhere.
        Steps.login("13800000002")
        val before = Steps.account().useBalance
        val withdraw = AppHost.open("/Property/Withdraw")
        withdraw.click("confirmBtn")
        assertEquals("请输入提现数量", AppHost.toast())
        withdraw.type("amountEt", "10")
        // The 2% fee on 10 is 0.20, and the whole 10 leaves the balance.
        assertTrue("0.20" in AppHost.texts(withdraw))
        withdraw.click("confirmBtn")
        assertEquals("请输入交易密码", AppHost.toast())
        withdraw.type("pwdEt", "654321")
        withdraw.click("confirmBtn")
        assertEquals("提现申请已提交，等待审核", AppHost.toast())
        assertEquals(before - 10, Steps.account().useBalance, 1e-9)
        // After submitting, the screen shows the reduced balance.
        assertTrue(AppHost.texts(withdraw).contains("%.2f".format(before - 10)))
    }

    @Test
    fun balanceWithdrawalHistoryListsTheWithdrawal() {
        Steps.login("13800000002")
        runBlocking { ApiProperty.propertyService.withdraw("2", "654321") }
        val records = AppHost.open("/Property/WithdrawRecords")
        // 2 yuan at 2% gives the 0.04 fee, and the request waits for review.
        assertTrue(AppHost.texts(records).containsAll(listOf("待审核", "数量：2.0 元", "手续费：0.04 元")))
    }
}
