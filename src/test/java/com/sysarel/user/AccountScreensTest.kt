/*
 * Covers the user module's settings, nickname, account list, login history and web page screens.
 * Each test logs in through Steps, opens the screen by route, and checks its collected texts or
 * acts on its views. Changes are checked by reopening screens or reading UserManager afterwards.
 */
package com.sysarel.user

import android.webkit.WebSettings
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import com.sysarel.appcore.manager.UserManager
import com.sysarel.user.activity.LoginActivity
import com.sysarel.zaisb.AppHost
import com.sysarel.zaisb.AppHost.click
import com.sysarel.zaisb.AppHost.row
import com.sysarel.zaisb.AppHost.type
import com.sysarel.zaisb.AppHost.view
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Settings, nickname, account settings list, login history, web page. */
@RunWith(RobolectricTestRunner::class)
class AccountScreensTest {

    @Test
    fun settingsShowsTheProfileAndLogsOut() {
        Steps.login("13800000001")
        val settings = AppHost.open("/User/SettingActivity")
        assertTrue(AppHost.texts(settings).containsAll(listOf("13800000001", "测试用户一", "ZS0001")))
        settings.click("exitBtn")
        assertTrue("是否退出当前账号?" in AppHost.texts(settings))
        settings.click("tv_message_confirm")
        assertEquals("", UserManager.getToken())
        assertTrue(AppHost.follow() is LoginActivity)
    }

    @Test
    fun nicknameIsChangedAndAnEmptyOneRefused() {
        val phone = "13900000301"
        Steps.newUser(phone)
        Steps.login(phone)
        val settings = AppHost.open("/User/SettingActivity")
        settings.click("tv_nick_name_title")
        val edit = AppHost.follow()!!
        assertTrue("用户0301" in AppHost.texts(edit))
        edit.type("et_nick_name", "")
        edit.click("btn_submit")
        assertEquals("昵称不能为空", AppHost.toast())
        edit.type("et_nick_name", "新昵称")
        edit.click("btn_submit")
        assertEquals("修改成功", AppHost.toast())
        assertTrue(edit.isFinishing)
        assertTrue("新昵称" in AppHost.texts(AppHost.open("/User/SettingActivity")))
    }

    @Test
    fun accountListBindsThisDeviceAndUnbindsItWithTheSecurityPassword() {
        Steps.login("13800000001")
        AppHost.open("/User/SettingActivity") // caches the user that the list starts from
        val center = AppHost.open("/User/UserCenter")
        // The fourth row of the account list is the device entry.
        fun deviceRow() = center.row(3).click()
        assertTrue("未绑定" in AppHost.texts(center))
        deviceRow()
        assertTrue("设备绑定" in AppHost.texts(center))
        center.click("tv_message_confirm")
        assertEquals("设备绑定成功", AppHost.toast())
        assertTrue(AppHost.texts(center).any { it.startsWith("已绑定：") })
        fun unbind(pwd: String): String? {
            deviceRow()
            assertTrue(AppHost.texts(center).any { it.startsWith("解绑设备将消耗") })
            center.click("tv_message_confirm")
            Steps.keypad(center, pwd)
            return AppHost.toast()
        }
        assertEquals("安全密码错误", unbind("987654"))
        assertEquals("设备解绑成功", unbind("123456"))
        assertTrue("未绑定" in AppHost.texts(center))
    }

    @Test
    fun loginRecordListsThisUsersLogins() {
        val phone = "13900000302"
        Steps.newUser(phone)
        Steps.login(phone)
        Steps.login(phone)
        val records = AppHost.open("/User/LoginRecord")
        assertEquals(2, records.view<RecyclerView>("recyclerview").adapter!!.itemCount)
        assertTrue("IP: 127.0.0.1" in AppHost.texts(records))
    }

    @Test
    fun webPageLoadsTheAddressItsKindNames() {
        val hole = AppHost.open("/User/WebActivity", "com.sysarel.appcore.constant_1" to 2)
        assertTrue("黑洞地址" in AppHost.texts(hole))
        assertEquals("https://cn.etherscan.com/address/0x0000000000000000000000000000000000000000",
            shadowOf(hole.view<WebView>("webview")).lastLoadedUrl)
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, hole.view<WebView>("webview").settings.mixedContentMode)
        val other = AppHost.open("/User/WebActivity", "com.sysarel.appcore.constant_1" to 4,
            "com.sysarel.appcore.constant_2" to "http://game.example/mobile.php", "com.sysarel.appcore.constant_3" to "精选游戏")
        assertTrue("精选游戏" in AppHost.texts(other))
        assertEquals("http://game.example/mobile.php", shadowOf(other.view<WebView>("webview")).lastLoadedUrl)
    }
}
