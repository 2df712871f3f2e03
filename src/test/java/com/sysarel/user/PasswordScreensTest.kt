/*
 * Drives the password screens through AppHost and Steps against the local backend: each test
 * registers a fresh phone number, opens a route, types into views by id name and checks the toast
 * the app shows. The SMS code typed into et_code is read back from AppHost.backend, and only after
 * tv_code has been pressed and Steps.passCaptcha has answered the captcha dialog. Each test uses
 * its own phone number, because the backend is started once and shared by every test in the JVM.
 */
package com.sysarel.user

import com.sysarel.appcore.manager.UserManager
import com.sysarel.user.activity.LoginActivity
import com.sysarel.user.biz.ApiUser
import com.sysarel.zaisb.AppHost
import com.sysarel.zaisb.AppHost.click
import com.sysarel.zaisb.AppHost.type
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Forgotten, changed and security passwords. */
@RunWith(RobolectricTestRunner::class)
class PasswordScreensTest {

    @Test
    fun forgottenPasswordIsResetWithAnSmsCodeWhenBothMatch() {
        val phone = "13900000201"
        Steps.newUser(phone)
        val forget = AppHost.open("/User/ForgetLoginPwd")
        forget.type("et_phone", phone)
        forget.click("tv_code")
        Steps.passCaptcha()
        forget.type("et_code", AppHost.backend.smsCode(phone, "2"))
        forget.type("et_pwd", "newpass01")
        forget.type("et_pwd_last", "newpass02")
        forget.click("mConfirmButton")
        // The mismatch is rejected first. Only the second field is then retyped, so the reset goes
        // through with newpass01.
        assertEquals("两次输入的密码不相同", AppHost.toast())
        forget.type("et_pwd_last", "newpass01")
        forget.click("mConfirmButton")
        assertEquals("密码重置成功，请重新登录", AppHost.toast())
        assertTrue(forget.isFinishing)
        // Logging in with the new password proves that the reset reached the backend, not just the
        // screen.
        assertTrue(Steps.login(phone, "newpass01").isNotEmpty())
    }

    @Test
    fun changedLoginPasswordLogsOutAndTheOldTokenIsRefused() {
        val phone = "13900000202"
        Steps.newUser(phone)
        val oldToken = Steps.login(phone)
        AppHost.open("/User/SettingActivity").click("modifyLoginPwdTv")
        // The settings row only asks for the update screen, and follow starts it. That screen
        // shows the logged-in phone number.
        val update = AppHost.follow()!!
        assertTrue(phone in AppHost.texts(update))
        update.type("et_old_password", Steps.PWD)
        update.type("et_password", "changed01")
        update.type("et_last_password", "changed01")
        update.click("mConfirmButton")
        // A submit made before any code has been requested is refused, even though every password
        // field is filled.
        assertEquals("请先发送验证码", AppHost.toast())
        update.click("tv_code")
        Steps.passCaptcha()
        update.type("et_code", AppHost.backend.smsCode(phone, "3"))
        update.click("mConfirmButton")
        assertEquals("登录密码修改成功", AppHost.toast())
        // A successful change clears the saved token and sends the user to LoginActivity. The
        // backend then answers the old token with 401.
        assertEquals("", UserManager.getToken())
        assertTrue(AppHost.follow() is LoginActivity)
        assertEquals(401, runBlocking { ApiUser.infoService.getUserLoginLog(oldToken) }.code)
    }

    @Test
    fun securityPasswordChangesWithItsOwnSmsCode() {
        val phone = "13900000203"
        Steps.newUser(phone)
        Steps.login(phone)
        AppHost.open("/User/SettingActivity").click("modifyPayPwdTv")
        val update = AppHost.follow()!!
        update.type("et_password", "111111")
        update.type("et_last_password", "222222")
        update.click("tv_code")
        Steps.passCaptcha()
        update.type("et_code", AppHost.backend.smsCode(phone, "4"))
        update.click("mConfirmButton")
        // The code is valid here, but the two new passwords differ, so the pair check is what
        // rejects this submit.
        assertEquals("两次输入的新密码不相同", AppHost.toast())
        update.type("et_last_password", "111111")
        update.click("mConfirmButton")
        assertEquals("安全密码修改成功", AppHost.toast())
        assertTrue(update.isFinishing)
    }
}
