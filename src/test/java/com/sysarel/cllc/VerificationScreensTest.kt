/*
 * Drives the real-name screens against the test backend: the Aliyun flow that pays through Alipay,
 * the liveness flow that pays in a WebView, the liveness verdict mapping, the hub's Alipay
 * authorisation and the already-verified page. The helpers log a user in, read flagAuth back from
 * the server, pay by fetching the pay URL, and wait for the next started activity before following
 * it.
 */
package com.sysarel.cllc

import android.app.Activity
import android.app.Instrumentation
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.webkit.WebView
import com.alipay.sdk.app.AuthTask
import com.chuanglan.cllc.CLLCSDKManager
import com.chuanglan.cllc.listener.LivenessListener
import com.sysarel.appcore.manager.UserManager
import com.sysarel.appcore.network.ApiCommon
import com.sysarel.cllc.activity.LivenessActivity
import com.sysarel.cllc.activity.VerifiedActivity
import com.sysarel.cllc.activity.VerifiedSuccessActivity
import com.sysarel.user.Steps
import com.sysarel.zaisb.AppHost
import com.sysarel.zaisb.AppHost.click
import com.sysarel.zaisb.AppHost.type
import com.sysarel.zaisb.AppHost.view
import java.net.URL
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Real-name verification: the Aliyun and liveness flows, the result page, the hub, the verified page. */
@RunWith(RobolectricTestRunner::class)
class VerificationScreensTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /** A new user (no verification tries) logs in and allows the camera and storage. */
    private fun newUser(phone: String) {
        Steps.newUser(phone)
        Steps.login(phone)
        AppHost.allowPermissions()
    }

    /**
     * Asks the server directly, so the assertion sees the stored flag rather than what a screen
     * shows.
     */
    private fun flagAuth() = runBlocking { ApiCommon.commonService.getUserData(UserManager.getToken()).data!!.flagAuth }

    /** Pays on the backend's pay page, as Alipay would when it opens it. */
    private fun pay(url: String) = assertTrue(URL(url).readText().contains("支付成功"))

    /** The activity the app starts next, once it has asked for one. */
    private fun next(): Activity {
        // The app starts the activity only after an asynchronous request, so this polls before
        // following.
        AppHost.waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        return AppHost.follow()!!
    }

    @Test
    fun aliyunFlowAsksToPayThenVerifiesOnlyAValidIdNumber() {
        newUser("13900001401")
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse("alipays://")),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.alipay"; name = "Alipay" } })
        val page = AppHost.open("/cllc/a_li_yun_verified")
        page.type("editName", "王小明")
        page.click("tvToNext")
        assertEquals("请输入身份证号", AppHost.toast())
        page.type("editIdCard", "110101199003071234")
        page.click("tvToNext")
        // A new user has no verification tries, so the server's answer opens the pay dialog.
        assertTrue(AppHost.texts(page).any { it.startsWith("认证次数不足") })
        page.click("tv_message_confirm")
        // Confirming starts an alipayqr intent whose qrcode parameter is the backend's pay URL.
        val alipay = shadowOf(app).nextStartedActivity.data!!
        assertEquals("alipayqr", alipay.scheme)
        pay(alipay.getQueryParameter("qrcode")!!)
        // Pausing and resuming the page through its own Instrumentation makes it run what it does
        // on resume, which here retries the verification.
        val back = Activity::class.java.getDeclaredField("mInstrumentation").apply { isAccessible = true }.get(page) as Instrumentation
        back.callActivityOnPause(page)
        back.callActivityOnResume(page) // back from Alipay
        AppHost.settle(Unit)
        assertEquals("身份证号码校验不通过", AppHost.toast())
        // The id number failed the server check, so the account stays unverified.
        assertEquals(0, flagAuth())
        // Differs from the refused number only in its last digit.
        page.type("editIdCard", "110101199003071233")
        page.click("tvToNext")
        val result = next()
        assertTrue("认证成功" in AppHost.texts(result))
        assertEquals(1, flagAuth())
    }

    @Test
    fun livenessFlowPassesOnlyWhatTheServerVerifies() {
        newUser("13900001402")
        val page = AppHost.open("/cllc/cl_verified")
        page.type("editIdCard", "110101199003071234")
        page.click("tvToNext")
        assertEquals("请输入姓名", AppHost.toast())
        page.type("editName", "王小明")
        page.click("tvToNext")
        page.click("tv_message_confirm")
        // The pay page the dialog loaded in the WebView; it is paid only later, so the next click
        // is still refused.
        val payPage = shadowOf(page.view<WebView>("webview")).lastLoadedUrl
        page.click("tvToNext")
        assertTrue("unpaid: asked to pay again", AppHost.texts(page).any { it.startsWith("认证次数不足") })
        pay(payPage)
        page.click("tvToNext")
        assertTrue(next() is LivenessActivity)
        val refused = next()
        assertTrue(AppHost.texts(refused).containsAll(listOf("身份证号码校验不通过", "重新认证")))
        refused.click("bt_close")
        // Closing the refusal screen returns result -200 to its caller.
        assertEquals(-200, shadowOf(refused).resultCode)
        // A different number, ending in lowercase x, passes.
        page.type("editIdCard", "44030419850615231x")
        page.click("tvToNext")
        assertTrue(next() is LivenessActivity)
        assertTrue("认证成功" in AppHost.texts(next()))
        assertEquals(1, flagAuth())
    }

    @Test
    fun livenessVerdictNeedsValidityAndAConfidenceAbove07() {
        val extras = Intent().putExtra(LivenessActivity.EXTRA_MOTION_SEQUENCE, "BLINK NOD")
            .putExtra("name", "王小明").putExtra("cardNo", "110101199003071233")
        Robolectric.buildActivity(LivenessActivity::class.java, extras).create() // not in front: no detection runs
        // Reads the private listener the SDK manager holds once the activity is created, so canned
        // results can be fed to it directly.
        val listener = CLLCSDKManager::class.java.getDeclaredField("listener").apply { isAccessible = true }
            .get(CLLCSDKManager.getInstance()) as LivenessListener
        // Feeds one result to the listener and returns the hint extra of the activity it then
        // starts.
        fun hint(status: Int, result: String): String? {
            listener.verifyResult(status, result)
            return shadowOf(app).nextStartedActivity.getStringExtra("hint")
        }
        val ok = """"code":"200000","data":{"status":"OK","""
        // A confidence of exactly 0.7 is still refused, so a pass needs more than 0.7 as well as
        // validity true.
        assertEquals("活体照片与身份证照片置信度过低", hint(1000, """{$ok"confidence":0.7,"identity":{"validity":true}}}"""))
        assertEquals("姓名与身份证号不匹配", hint(1000, """{$ok"confidence":0.9,"identity":{"validity":false}}}"""))
        assertEquals("查无此身份证号", hint(1000, """{$ok"identity":{"validity":true,"reason":"Invalid idcard number"}}}"""))
        // A code other than 200000 shows the server's msg as the hint; status -1 shows the raw
        // result text.
        assertEquals("认证次数不足", hint(1000, """{"code":"500","msg":"认证次数不足"}"""))
        assertEquals("timeout", hint(-1, "timeout"))
    }

    @Test
    fun hubAuthorisesAlipayOnlyWhenAlipayAgreesAndOpensVerification() {
        Steps.login("13800000003")
        val hub = AppHost.open("/cllc/intermediary")
        hub.click("mItemButton2")
        assertTrue(AppHost.waitUntil { AppHost.toast() == "授权失败" })
        // With no grant the first tap failed; this grant makes the next auth return status 9000
        // with a success result.
        AuthTask.grant = mapOf("resultStatus" to "9000", "result" to "success=true&auth_code=A1&user_id=2088001")
        hub.click("mItemButton2")
        assertTrue(AppHost.waitUntil { AppHost.toast() == "支付宝授权成功" })
        // The server now marks the account as Alipay-authorised.
        assertEquals(1, runBlocking { ApiCommon.commonService.getUserData(UserManager.getToken()).data!!.flagAlipay })
        hub.click("mItemButton1")
        assertTrue(AppHost.follow() is VerifiedActivity)
    }

    @Test
    fun verifiedUserIsShownTheVerifiedPage() {
        // This seeded account is already verified, so the hub's first button opens the verified
        // page.
        Steps.login("13800000002")
        val hub = AppHost.open("/cllc/intermediary")
        hub.click("mItemButton1")
        val done = AppHost.follow()!!
        assertTrue(done is VerifiedSuccessActivity)
        assertTrue("您已完成实名认证" in AppHost.texts(done))
    }
}
