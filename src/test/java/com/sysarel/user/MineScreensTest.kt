/*
 * Covers the Mine tab and the screens its menus open: invite, team, ranking and city partner.
 * Started activities are read from the application's shadow, and each read consumes one, so every
 * click is followed by its own check. Badge records the message count the tab posts on EventBus
 * while it opens. Balances come from Steps.account() at test time, and amounts are formatted with
 * doubleTo(2) as the tab shows them.
 */
package com.sysarel.user

import android.content.ClipboardManager
import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sysarel.appcore.event.MsgCountChange
import com.sysarel.appcore.manager.EventBusManager
import com.sysarel.appcore.utils.doubleTo
import com.sysarel.user.biz.ApiUser
import com.sysarel.zaisb.AppHost
import com.sysarel.zaisb.AppHost.click
import com.sysarel.zaisb.AppHost.row
import com.sysarel.zaisb.AppHost.tap
import com.sysarel.zaisb.AppHost.view
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The Mine tab and the screens of its menu: invite, team, ranking, city partner. */
@RunWith(RobolectricTestRunner::class)
class MineScreensTest {

    /**
     * EventBus subscriber that keeps the last MsgCountChange count. It stays -1 if no event
     * arrived.
     */
    class Badge {
        var count = -1
        @Subscribe fun on(event: MsgCountChange) { count = event.count }
    }

    @Test
    fun mineTabShowsTheUserAndItsButtonsOpenTheirScreens() {
        Steps.login("13800000002")
        val account = Steps.account() // other tests move its balances
        // The badge is registered just while the tab opens, so it catches the count the tab posts
        // then.
        val badge = Badge().also(EventBusManager::register)
        val mine = AppHost.open("/User/MineFragment")
        EventBusManager.unregister(badge)
        assertTrue(AppHost.texts(mine).containsAll(listOf("测试用户二", "账户:13800000002", "已认证", account.useCoin.doubleTo(2),
            account.useBalance.doubleTo(2), "用户 138****0002 完成实名认证")))
        // The count posted while the tab opened was 2.
        assertEquals(2, badge.count)
        // Returns the simple class name of the next started activity, or null if none was started,
        // removing it from the shadow's queue.
        fun opened(): String? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.component?.className?.substringAfterLast('.')
        fun item(list: String, i: Int) = mine.row(i, list).click()
        mine.click("settingIcon")
        assertEquals("SettingActivity", opened())
        // The indices of the main menu and the activity each must open. The item at index 5 is not
        // yet open and gives a toast instead.
        listOf(0 to "InviteFriendsActivity", 1 to "MyTeamActivity", 2 to "PerformanceRankingActivity", 6 to "CityPartnerActivity")
            .forEach { (i, screen) -> item("recyclerview", i); assertEquals(screen, opened()) }
        // The first two service items both open the notice list.
        listOf("NoticeListActivity", "NoticeListActivity", "ReceivingAddressActivity", "FeedbackActivity")
            .forEachIndexed { i, screen -> item("otherServiceRv", i); assertEquals(screen, opened()) }
        item("recyclerview", 5)
        assertEquals("即将开放,敬请期待！", AppHost.toast())
    }

    @Test
    fun inviteShowsTheCodeLinkAndQrCodeAndSavesThePoster() {
        Steps.login("13800000001")
        val invite = AppHost.open("/User/InviteFriends")
        val link = "http://127.0.0.1:8090/register?shareCode=ZS0001"
        assertTrue(AppHost.texts(invite).containsAll(listOf("ZS0001", link)))
        assertNotNull(invite.view<ImageView>("iv_code").drawable)
        invite.click("copyInviteUrlBtn")
        val clip = invite.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(link, clip.primaryClip!!.getItemAt(0).text.toString())
        invite.click("saveInviteImageBtn")
        assertEquals("图片保存完成", AppHost.toast())
    }

    @Test
    fun myTeamCountsTheUsersRegisteredWithMyCode() {
        Steps.newUser("13900000701")
        Steps.login("13900000701")
        val code = runBlocking { ApiUser.infoService.getInviteCode().data!!.invite_code!! }
        Steps.newUser("13900000702", code)
        val team = AppHost.open("/User/MyTeam")
        listOf("superiorInviteCodeTv" to "ZS0001", "directPushNumTv" to "1", "teamNumTv" to "1", "todayIncreaseNumTv" to "1")
            .forEach { (id, text) -> assertEquals(text, team.view<TextView>(id).text.toString()) }
        assertEquals(1, team.view<RecyclerView>("recyclerview").adapter!!.itemCount)
        assertTrue("139****0702" in AppHost.texts(team))
    }

    @Test
    fun rankingListsTheUsersByTeamHashrate() {
        Steps.login("13800000002")
        val ranking = AppHost.open("/User/PerformanceRankingActivity")
        val first = AppHost.shown(ranking.row(0)).filterIsInstance<TextView>().map { it.text.toString() }
        assertTrue(first.containsAll(listOf("测试用户一", "138****0001", "30.25")))
        assertTrue("测试用户二" in AppHost.texts(ranking))
    }

    @Test
    fun cityPartnerIsRefusedWithoutRccAndGrantedForAnArea() {
        Steps.login("13800000035")
        val partner = AppHost.open("/User/CityPartnerActivity")
        assertTrue(AppHost.texts(partner).containsAll(listOf("等级 二星会员", "县级合伙人", "500 RCC")))
        partner.click("applyRequireBtn")
        partner.click("submitBtn")
        assertEquals("请选择合伙人区域", AppHost.toast())
        // Opens the apply form again, accepts the area picker's default with its confirm button,
        // and submits.
        fun pickArea() {
            partner.click("applyRequireBtn")
            partner.click("applyAreaTv")
            partner.tap("确定")
            partner.click("submitBtn")
        }
        pickArea()
        assertEquals("RCC余额不足，需 5000 RCC", AppHost.toast())
        partner.click("applyLevelTv")
        partner.tap("县级合伙人")
        pickArea()
        assertEquals("申请成功", AppHost.toast())
        assertTrue(partner.isFinishing)
        val mine = AppHost.open("/User/MineFragment")
        assertTrue("城市合伙人：北京市北京市东城区县级合伙人" in AppHost.texts(mine))
    }
}
