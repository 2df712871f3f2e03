/*
 * Runs the mill screens as a seeded account, with new accounts for the refusals. It covers buying
 * machines with the security password, listing running and stopped machines, the group-buy hall,
 * and joining, opening and full groups. It also covers buying devices and hash power. Payments go
 * through Steps.pay or the keypad with a wrong password tried first, and balances are read off the
 * screen before and after to check the amount taken.
 */
package com.sysarel.milltask

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sysarel.milltask.biz.ApiMarket
import com.sysarel.user.Steps
import com.sysarel.zaisb.AppHost
import com.sysarel.zaisb.AppHost.click
import com.sysarel.zaisb.AppHost.type
import com.sysarel.zaisb.AppHost.view
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Mill mall, my machines, group buying, machine detail and devices, as the seeded user 13800000041. */
@RunWith(RobolectricTestRunner::class)
class MillTaskScreensTest {
    /**
     * Fails with the message naming the first text the screen lacks.
     */
    private fun shows(a: Activity, vararg texts: String) = texts.forEach { assertTrue(it, it in AppHost.texts(a)) }

    /**
     * Takes the text after the full-width colon as a number, so A：250.00 gives 250.0; throws if
     * nothing numeric follows.
     */
    private fun number(a: Activity, id: String) = a.view<TextView>(id).text.toString().substringAfter('：').toDouble()

    @Test
    fun mallBuysAMachineWithTheSecurityPassword() {
        Steps.login("13800000041")
        val mall = AppHost.open("/MillTask/MillMallActivity")
        val usable = number(mall, "usableTv")
        shows(mall, "体验矿机", "已赠送", "100.00 RCC", "150.00 RCC")
        mall.click("synthesisBtn")
        Steps.pay(mall, "654321")
        assertEquals("安全密码错误", AppHost.toast())
        mall.click("synthesisBtn")
        Steps.pay(mall, "123456")
        assertEquals("购买成功", AppHost.toast())
        // The first machine costs 100.00 RCC, so the balance drops by exactly that, and the wrong
        // password took nothing.
        assertEquals(usable - 100, number(mall, "usableTv"), 0.001)
    }

    @Test
    fun myMachinesShowRunningAndStoppedOnesWithTheirOutput() {
        Steps.login("13800000041")
        val mine = AppHost.open("/MillTask/MyMiningActivity")
        val running = mine.view<RecyclerView>("recyclerview")
        // Scrolls so that the last row is bound before its texts are read.
        running.scrollToPosition(running.adapter!!.itemCount - 1) // the oldest, bought 3 days ago
        AppHost.settle(Unit)
        shows(mine, "运行中", "中型矿机", "24.00 RCC", "3 天")
        // Tab 1 lists the stopped machines.
        mine.view<com.google.android.material.tabs.TabLayout>("mTabLayout").getTabAt(1)!!.select()
        AppHost.settle(Unit)
        shows(mine, "小型矿机", "150.00 RCC", "30 天")
    }

    @Test
    fun groupHallShowsOpenGroupsAndTheOutcomeNotice() {
        Steps.login("13800000041")
        val hall = AppHost.open("/MillTask/BiddingFragment")
        shows(hall, "恭喜您，拼团成功", "小型矿机 3人团已成团")
        hall.click("mSubmitButton")
        shows(hall, "中型矿机", "5人团", "仅剩4个名额")
        assertTrue(AppHost.texts(hall).any { it.startsWith("可用SUT：") })
        assertEquals(null, AppHost.dialog())
        // Reopening the hall does not show the outcome notice as a dialog either.
        assertEquals(null, AppHost.settle(AppHost.open("/MillTask/BiddingFragment")).let { AppHost.dialog() })
    }

    @Test
    fun joiningWithTheKeypadFillsTheGroup() {
        Steps.login("13800000041")
        val group = AppHost.open("/MillTask/GroupInfoActivity", "com.sysarel.appcore.constant_1" to 201)
        shows(group, "小型矿机", "3人团参团中", "还差1人成团", "100.00 SUT/人")
        group.click("tv_confirm")
        Steps.keypad(group, "654321")
        shows(group, "抱歉，参团失败", "安全密码错误")
        // mSubmitButton leaves the failure view so that the join can be tried again.
        group.click("mSubmitButton")
        group.click("tv_confirm")
        Steps.keypad(group, "123456")
        shows(group, "恭喜您，拼团成功", "小型矿机 3人团已成团", "还差0人成团")
    }

    @Test
    fun aFullGroupRefusesJoiners() {
        Steps.newUser("13900004101")
        Steps.login("13900004101")
        // Group 203 is already full, so even the correct password is refused.
        val group = AppHost.open("/MillTask/GroupInfoActivity", "com.sysarel.appcore.constant_1" to 203)
        group.click("tv_confirm")
        Steps.keypad(group, "123456")
        shows(group, "抱歉，参团失败", "当前团已满，请另行参团")
    }

    @Test
    fun insufficientBalanceIsRefused() {
        Steps.newUser("13900004102")
        Steps.login("13900004102")
        val mall = AppHost.open("/MillTask/MillMallActivity")
        mall.click("synthesisBtn")
        Steps.pay(mall, "123456")
        // A new user lacks RCC for a machine and SUT for group 202.
        assertEquals("RCC余额不足", AppHost.toast())
        val group = AppHost.open("/MillTask/GroupInfoActivity", "com.sysarel.appcore.constant_1" to 202)
        group.click("tv_confirm")
        Steps.keypad(group, "123456")
        shows(group, "SUT余额不足")
    }

    @Test
    fun machineDetailOpensAGroup() {
        Steps.login("13800000041")
        val machine = runBlocking { ApiMarket.taskService.getMachines().data!!.first { it.id == 3 } }
        AppHost.open("/MillTask/MiningInfoActivity").click("tv_confirm")
        // Without a machine extra, the screen refuses before asking for a password.
        assertEquals("未获取到矿机ID", AppHost.toast())
        // The machine object itself is the extra, fetched from the server by id 3.
        val info = AppHost.open("/MillTask/MiningInfoActivity", "com.sysarel.appcore.constant_1" to machine)
        shows(info, "中型矿机", "5人团", "800 SUT", "我要开团")
        info.click("tv_confirm")
        Steps.keypad(info, "123456")
        shows(info, "恭喜您，开团成功", "开团成功")
    }

    @Test
    fun deviceListShowsTheUserAndTheDevices() {
        Steps.login("13800000041")
        val devices = AppHost.open("/MillTask/DevicesFragment")
        shows(devices, "13800000041", "家用矿盒 A1", "专业矿箱 P2", "20.00")
        devices.click("buyRecordBtn")
        assertTrue(AppHost.follow() is com.sysarel.milltask.activity.DeviceBuyRecordActivity)
    }

    @Test
    fun deviceIsBoughtWithTheDefaultShippingAddress() {
        Steps.login("13800000041")
        AppHost.open("/MillTask/DevicesFragment").click("buyBtn")
        val buy = AppHost.follow()!!
        shows(buy, "家用矿盒 A1", "王五", "13800000041", "江苏省南京市玄武区中山路 1 号")
        // The device costs 20.00, the amount checked after payment.
        val balance = number(buy, "balanceNumTv")
        buy.click("confirmPaymentBtn")
        // An empty payment password is refused with a toast.
        assertEquals("请输入支付密码", AppHost.toast())
        buy.type("payPwdEt", "123456")
        buy.click("confirmPaymentBtn")
        shows(buy, "设备购买成功")
        buy.click("tv_message_confirm")
        assertEquals(balance - 20, number(buy, "balanceNumTv"), 0.001)
    }

    @Test
    fun deviceRecordsTakeMoreHashPower() {
        Steps.login("13800000041")
        val records = AppHost.open("/MillTask/DeviceBuyRecordActivity")
        shows(records, "已发货", "快递单号：SF1234567890", "收货人：王五")
        records.click("investBtn")
        // Confirming with no amount is refused; 10 with the password succeeds.
        records.click("mConfirmButton")
        assertEquals("请输入算力购买数量", AppHost.toast())
        records.type("numEt", "10")
        records.type("pwdEt", "123456")
        records.click("mConfirmButton")
        assertEquals("算力购买成功", AppHost.toast())
    }

    @Test
    fun deviceOrderDetailListsItsHashPower() {
        Steps.login("13800000041")
        // Takes the first shipped order (shipFlag 1) from page 1 of up to 50 records and passes it
        // as the extra.
        val order = runBlocking { ApiMarket.taskService.getFundingOrderList(1, 50).data!!.records.first { it.shipFlag == 1 } }
        val info = AppHost.open("/MillTask/DeviceRecordInfoActivity", "com.sysarel.appcore.constant_1" to order)
        // The receiver's phone is shown masked in the middle.
        shows(info, "快递单号：SF1234567890", "收货人电话：138****0041", "购买数量：50.00 DUS", "累计收益：4.50 DUS", "复投标识：正常")
    }
}
