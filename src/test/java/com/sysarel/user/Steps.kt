package com.sysarel.user

import android.widget.Button
import com.sysarel.appcore.manager.UserManager
import com.sysarel.appcore.network.ApiCommon
import com.sysarel.user.biz.ApiUser
import com.sysarel.zaisb.AppHost
import kotlinx.coroutines.runBlocking

/** Set-up through the app's own services, and the captcha stand-in's button. */
object Steps {
    const val PWD = "abc123456"

    /** Registers [phone] (login password PWD, security password 123456) under [invite]. */
    fun newUser(phone: String, invite: String = "ZS0001") = runBlocking {
        AppHost.backend
        ApiCommon.commonService.getSMSCode(phone, "1", "captcha")
        val reply = ApiUser.entryService.onRegister(phone, PWD, AppHost.backend.smsCode(phone, "1"), invite, "123456")
        check(reply.code == 0) { reply.msg }
    }

    /** Logs in as the app does and keeps the token; returns it. */
    fun login(phone: String, pwd: String = PWD): String = runBlocking {
        AppHost.backend
        ApiUser.entryService.onLogin(phone, pwd).data!!.token!!.also(UserManager::saveToken)
    }

    /** Presses "验证" on the showing captcha dialog. */
    fun passCaptcha() {
        AppHost.shown(AppHost.dialog()!!.window!!.decorView).first { it is Button }.performClick()
        AppHost.settle(Unit)
    }
}
