/*
 * Covers the login and register screens, driven through their views, with codes read back from
 * AppHost.backend. The login test also listens to OkHttp's java.util.logging logger around the
 * login click, to check what the client writes to its log for that request. Refusals are checked
 * by their toast, by the token left unchanged, and by the screen staying open. Successes are
 * checked by the screen finishing and by a later login.
 */
package com.sysarel.user

import android.widget.ImageView
import com.sysarel.appcore.manager.UserManager
import com.sysarel.user.utils.IdentifyingCode
import com.sysarel.zaisb.AppHost
import com.sysarel.zaisb.AppHost.click
import com.sysarel.zaisb.AppHost.type
import com.sysarel.zaisb.AppHost.view
import com.sysarel.zaisb.activity.MainActivity
import java.util.logging.Handler
import java.util.logging.LogRecord
import java.util.logging.Logger
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Log in and register. */
@RunWith(RobolectricTestRunner::class)
class EntryScreensTest {

    @Test
    fun loginSavesTheTokenAndAsksForTheMainScreen() {
        // A java.util.logging Handler that appends every message it receives to the buffer. flush
        // and close have nothing to do.
        val logged = StringBuilder()
        val log = object : Handler() {
            override fun publish(record: LogRecord) { logged.append(record.message).append('\n') }
            override fun flush() {}
            override fun close() {}
        }
        val login = AppHost.open("/User/Login")
        // The login screen draws a captcha image on open.
        assertNotNull(login.view<ImageView>("mCodeIcon").drawable)
        login.type("et_phone", "13800000001")
        login.type("et_pwd", Steps.PWD)
        // The handler is attached just around the click, so the buffer holds this request's
        // logging.
        Logger.getLogger(OkHttpClient::class.java.name).addHandler(log)
        login.click("tv_send")
        Logger.getLogger(OkHttpClient::class.java.name).removeHandler(log)
        // the request is logged, its body with the password is not
        assertTrue(logged.toString(), logged.contains("/api/") && !logged.contains(Steps.PWD))
        assertTrue(UserManager.getToken().isNotEmpty())
        assertTrue(login.isFinishing)
        assertTrue(AppHost.follow() is MainActivity)
    }

    @Test
    fun loginRefusalsShowTheFieldPromptOrTheServersMessage() {
        // The token is remembered so it can be shown unchanged after the refused login.
        val token = UserManager.getToken()
        val login = AppHost.open("/User/Login")
        login.click("tv_send")
        assertEquals("请输入手机号码", AppHost.toast())
        login.type("et_phone", "13800000001")
        login.type("et_pwd", "wrong-pass")
        // The captcha code is read before the refused login, because a refusal must replace it.
        val captcha = IdentifyingCode.getInstance().getCode()
        login.click("tv_send")
        assertEquals("账号或密码错误", AppHost.toast())
        assertNotEquals(captcha, IdentifyingCode.getInstance().getCode())
        assertEquals(token, UserManager.getToken())
        assertTrue(!login.isFinishing)
    }

    @Test
    fun registerWithSmsCodeThenLogIn() {
        val phone = "13900000101"
        val reg = AppHost.open("/User/Register")
        reg.type("et_phone", phone)
        reg.click("tv_code")
        Steps.passCaptcha()
        assertEquals("60 s", AppHost.texts(reg).first { it.endsWith(" s") })
        reg.type("et_code", AppHost.backend.smsCode(phone, "1"))
        reg.type("et_pwd", Steps.PWD)
        reg.type("et_pay_pwd", "123456")
        reg.type("et_invite", "ZS0001")
        reg.click("cb_agreement")
        reg.click("mConfirmButton")
        assertEquals("注册成功", AppHost.toast())
        assertTrue(reg.isFinishing)
        assertTrue(Steps.login(phone).isNotEmpty())
    }

    @Test
    fun registerRefusesWithoutAgreementFieldsOrTheRightCode() {
        val phone = "13900000102"
        val reg = AppHost.open("/User/Register")
        reg.click("mConfirmButton")
        assertEquals("请查看并同意协议", AppHost.toast())
        reg.click("cb_agreement")
        reg.click("mConfirmButton")
        assertEquals("请输入手机号码", AppHost.toast())
        reg.type("et_phone", phone)
        reg.type("et_code", "000000")
        reg.click("mConfirmButton")
        assertEquals("请输入登录密码", AppHost.toast())
        reg.type("et_pwd", Steps.PWD)
        reg.type("et_pay_pwd", "123456")
        reg.type("et_invite", "ZS0001")
        reg.click("mConfirmButton")
        assertEquals("请先发送验证码", AppHost.toast())
        reg.click("tv_code")
        Steps.passCaptcha()
        // Picks a code that is always different from the one sent: if the real code is 000000,
        // 000001 is typed.
        reg.type("et_code", if (AppHost.backend.smsCode(phone, "1") == "000000") "000001" else "000000")
        reg.click("mConfirmButton")
        assertEquals("验证码错误", AppHost.toast())
        assertTrue(!reg.isFinishing)
    }
}
