/*
 * Tests the home screen and its parts: the bottom tab view, the news and home fragments shown in a
 * plain host, the demo and device-info screens, and the update check at start. The tab and
 * fragment tests build their views directly. The MainActivity tests go through AppHost.launch,
 * after setting the package's versionName, which the start-up update check compares. EventBus
 * subscribers capture the events a screen posts, and they are unregistered right after the action
 * under test.
 */
package com.sysarel.zaisb

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Build
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.kc.openset.OSETNews
import com.sysarel.appcore.event.MsgHomeTabChange
import com.sysarel.appcore.event.MsgOnLogout
import com.sysarel.appcore.manager.EventBusManager
import com.sysarel.appcore.manager.UserManager
import com.sysarel.appcore.service.DownloadService
import com.sysarel.appcore.ui.BaseTitleBar
import com.sysarel.appcore.utils.DeviceIdUtil
import com.sysarel.user.activity.LoginActivity
import com.sysarel.zaisb.AppHost.click
import com.sysarel.zaisb.AppHost.type
import com.sysarel.zaisb.AppHost.view
import com.sysarel.zaisb.activity.DeviceInfoActivity
import com.sysarel.zaisb.activity.MainActivity
import com.sysarel.zaisb.activity.TestActivity
import com.sysarel.zaisb.fragment.AdNewsFragment
import com.sysarel.zaisb.fragment.HomeMainFragment
import com.sysarel.zaisb.view.MyBottomTabView
import java.io.File
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The home screen (the launcher's MainActivity and its parts), the demo and device screens, the update check. */
@RunWith(RobolectricTestRunner::class)
class HomeScreensTest {

    private fun title(activity: Activity, name: String) =
        AppHost.shown(activity).first { it is TextView && it.text.toString() == name } as TextView

    @Test
    fun bottomTabsReportTapsAndOnlyTheHostMovesTheSelection() {
        // The host activity's content is replaced with activity_main, so the tab view runs without
        // MainActivity's own start-up.
        val main = Robolectric.buildActivity(AppHost.FragmentHostActivity::class.java).setup().get().apply { setContentView(R.layout.activity_main) }
        val tabs = main.findViewById<MyBottomTabView>(R.id.mybottomtabview)
        val taps = mutableListOf<Int>()
        tabs.setOnTabSelectCallBack(object : MyBottomTabView.TabClickCallBack {
            override fun onResult(index: Int) { taps += index }
        })
        assertTrue(title(main, "首页").isSelected)
        title(main, "我的").performClick()
        // A tap only reports its index to the callback; 我的 reports 4.
        assertEquals(listOf(4), taps)
        assertTrue("a tap the host refuses leaves the selection", title(main, "首页").isSelected)
        // The selection moves only when setSelect is called.
        tabs.setSelect(4)
        assertTrue(title(main, "我的").isSelected && !title(main, "首页").isSelected)
        // With clicks turned off, a tap reports nothing, so taps still holds only the earlier 4.
        tabs.setClick(false)
        title(main, "资讯").performClick()
        assertEquals(listOf(4), taps)
        // A non-zero count shows up as text on the tab, and a count of 0 hides it again.
        tabs.setHasNew(0, 3)
        assertTrue("3" in AppHost.texts(main))
        tabs.setHasNew(0, 0)
        assertFalse("3" in AppHost.texts(main))
    }

    @Test
    fun adNewsTabPutsTheNewsFeedUnderItsTitle() {
        val fragment = AdNewsFragment()
        val screen = AppHost.show(fragment)
        // 0xFFFFFFFF is opaque white, which toInt turns into -1, the colour currentTextColor
        // returns.
        assertEquals(0xFFFFFFFF.toInt(), screen.view<BaseTitleBar>("titleBar").centerTextView.currentTextColor)
        assertTrue(fragment.childFragmentManager.findFragmentById(R.id.fl_container) is OSETNews.NewsFragment)
    }

    class TabRequests {
        val got = mutableListOf<Int>()
        @Subscribe fun on(event: MsgHomeTabChange) { got += event.index }
    }

    @Test
    fun homeMainButtonAsksForTheNewsTab() {
        val requests = TabRequests()
        EventBusManager.register(requests)
        // The home fragment's pageView button posts a MsgHomeTabChange, and the index it asks for
        // is 2.
        AppHost.show(HomeMainFragment()).click("pageView")
        EventBusManager.unregister(requests)
        assertEquals(listOf(2), requests.got)
    }

    @Test
    fun testScreenDrawsTheCurveAndReplaysIt() {
        val test = AppHost.settle(Robolectric.buildActivity(TestActivity::class.java).setup().get())
        val curve = test.view<View>("kLineView")
        // Drawing onto an offscreen bitmap runs the view's drawing code. The view must already be
        // laid out at a non-zero size for createBitmap to accept it.
        curve.draw(Canvas(Bitmap.createBitmap(curve.width, curve.height, Bitmap.Config.ARGB_8888)))
        test.click("drawLine")
        assertTrue("绘制曲线" in AppHost.texts(test))
    }

    @Test
    fun deviceInfoShowsThisDevicesIdAndName() {
        val screen = Robolectric.buildActivity(DeviceInfoActivity::class.java).setup().get()
        val texts = AppHost.texts(screen)
        assertTrue(texts.toString(), "设备编号：${DeviceIdUtil.getDeviceId(screen)}" in texts)
        assertTrue(texts.toString(), "设备名称：${Build.BRAND} ${Build.MODEL}" in texts)
    }

    /** The launcher's screen, started with [installed] as this app's version. */
    private fun start(installed: String = "1.0.0"): MainActivity {
        val app = RuntimeEnvironment.getApplication()
        // The version is written into Robolectric's package info before launch, so the check at
        // start reads this value.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = installed
        return AppHost.launch() as MainActivity
    }

    /** Taps a bottom tab by its label (the ad-news title also reads 资讯: the tab is the last one shown). */
    private fun tab(main: Activity, name: String) =
        AppHost.shown(main).last { it is TextView && it.text.toString() == name }.performClick().also { AppHost.settle(Unit) }

    /**
     * Searches every showing dialog for one with the 发现新版本 text. Null means no update was offered.
     */
    private fun updateDialog() = ShadowDialog.getShownDialogs().firstOrNull { d ->
        d.isShowing && AppHost.shown(d.window!!.decorView).any { it is TextView && it.text.toString() == "发现新版本" }
    }

    @Test
    fun mainScreenOpensTabsOneToFourOnlyWithATokenAndLogoutBringsTabZero() {
        // An empty token means logged out, so tabs one to four send the user to login instead of
        // switching.
        UserManager.saveToken("")
        val main = start()
        val pager = main.view<ViewPager>("mViewPager")
        assertTrue("系统升级公告" in AppHost.texts(main))
        tab(main, "我的")
        // The pager stays on 0, and LoginActivity is queued instead.
        assertEquals(0, pager.currentItem)
        val login = AppHost.follow() as LoginActivity
        login.type("et_phone", "13800000001")
        login.type("et_pwd", "abc123456")
        // tv_send submits the login. On success the login screen finishes and a new MainActivity
        // is queued, which follow then builds.
        login.click("tv_send")
        assertTrue(login.isFinishing)
        val home = AppHost.follow() as MainActivity
        val homePager = home.view<ViewPager>("mViewPager")
        tab(home, "我的")
        assertEquals(4, homePager.currentItem)
        assertTrue("测试用户一" in AppHost.texts(home))
        // Once MsgOnLogout has been posted and the looper settled, the pager is back on tab 0.
        EventBusManager.post(MsgOnLogout())
        AppHost.settle(Unit)
        assertEquals(0, homePager.currentItem)
        // The first back press only shows the toast. The second one finishes the screen.
        home.onBackPressed()
        assertEquals("再按一次退出应用", AppHost.toast())
        home.onBackPressed()
        assertTrue(home.isFinishing)
    }

    @Test
    fun anOlderAppIsOfferedTheUpdateAtStartAndTheFileGoesToTheInstaller() {
        val main = start("0.9.0")
        updateDialog()!!.findViewById<View>(R.id.submitBtn).performClick() // the notice shown at start has a submitBtn too
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // The service the dialog started is built from its recorded intent and given one start
        // command.
        Robolectric.buildService(DownloadService::class.java, app.nextStartedService).create().startCommand(0, 1)
        // The wait idles the looper until the installer start is queued, and gives up after the
        // default 8000 ms.
        assertTrue(AppHost.waitUntil { app.peekNextStartedActivity() != null })
        val install = app.nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        // The downloaded body is written as it was received to D_HBU.apk in the app's external apk
        // directory.
        assertEquals("zaisb 1.0.0\n", File(main.getExternalFilesDir("apk"), "D_HBU.apk").readText())
    }

    @Test
    fun theSameVersionWrittenShorterIsNoUpdate() {
        // 1.0 and 1.0.0 compare as the same version, so no update dialog appears.
        start("1.0")
        assertEquals(null, updateDialog())
    }
}
