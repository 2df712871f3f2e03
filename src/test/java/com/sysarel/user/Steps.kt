/*
 * Shared set-up steps for the screen tests. Registration and login call the app's service objects
 * directly inside runBlocking and read SMS codes from AppHost.backend. The other helpers act on a
 * shown screen and then let the main looper settle. newUser must run before login for a given
 * number, and login saves the token that signIn and account read back from UserManager.
 */
package com.sysarel.user

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.widget.Button
import com.sysarel.appcore.manager.UserManager
import com.sysarel.appcore.network.ApiCommon
import com.sysarel.user.biz.ApiUser
import com.sysarel.zaisb.AppHost
import com.sysarel.zaisb.AppHost.click
import com.sysarel.zaisb.AppHost.type
import com.sysarel.zaisb.AppHost.view
import com.zhihu.matisse.ui.ImagePickerActivity
import java.io.File
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf

/** Set-up through the app's own services, the security password as a person gives it, and the stand-ins' answers. */
object Steps {
    /**
     * The login password every newUser account gets, unless a test changes it.
     */
    const val PWD = "abc123456"

    /** Registers [phone] (login password PWD, security password 123456) under [invite]. */
    fun newUser(phone: String, invite: String = "ZS0001") = runBlocking {
        // Touching backend starts it lazily, before any request is sent.
        AppHost.backend
        ApiCommon.commonService.getSMSCode(phone, "1", "captcha")
        val reply = ApiUser.entryService.onRegister(phone, PWD, AppHost.backend.smsCode(phone, "1"), invite, "123456")
        // check fails the test with the backend's own message whenever the reply code is not 0.
        check(reply.code == 0) { reply.msg }
    }

    /** Logs in as the app does and keeps the token; returns it. */
    fun login(phone: String, pwd: String = PWD): String = runBlocking {
        AppHost.backend
        // Both data and token are asserted non-null, so a refused login fails right here. The
        // token is saved before it is returned.
        ApiUser.entryService.onLogin(phone, pwd).data!!.token!!.also(UserManager::saveToken)
    }

    /** Logs in and keeps the user's profile, as the Mine tab does (order rows compare their seller with it). */
    fun signIn(phone: String) {
        login(phone)
        UserManager.saveUserInfo(runBlocking { ApiCommon.commonService.getUserData(UserManager.getToken()).data })
    }

    /** The logged-in user's balances, as the app reads them. */
    fun account() = runBlocking { ApiCommon.commonService.getAccountBean(UserManager.getToken()).data!! }

    /** Types the security password into the showing PaymentDialog and submits it. */
    fun pay(screen: Activity, pwd: String) {
        screen.type("et_pwd", pwd)
        screen.click("mSubmitButton")
    }

    /** Presses the security password's 6-digit keypad. */
    fun keypad(screen: Activity, pwd: String) {
        // Each digit names its own button, so 123456 presses btn_pws1 through btn_pws6 in that
        // order.
        pwd.forEach { screen.view<View>("btn_pws$it").performClick() }
        AppHost.settle(Unit)
    }

    /** Presses [button] and answers the picture picker it opens: a person picks [picture] (a file stands for it); returns the request. */
    fun pickPicture(screen: Activity, button: View, picture: Bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)): Intent {
        button.performClick()
        // The intent started for a result is taken, so that the result can be delivered against
        // that same request.
        val request = shadowOf(screen).nextStartedActivityForResult.intent
        val file = File(screen.cacheDir, "pick${System.nanoTime()}.png")
        file.outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The reply carries the file path under the picker's EXTRA_PATHS, in the shape a real pick
        // returns.
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, Intent().putStringArrayListExtra(ImagePickerActivity.EXTRA_PATHS, arrayListOf(file.path)))
        // This waits 3000 ms instead of the default 1500, leaving more time for whatever the
        // delivered result sets off.
        AppHost.settle(Unit, 3000)
        return request
    }

    /** Presses "验证" on the showing captcha dialog. */
    fun passCaptcha() {
        // Takes the last showing dialog and presses the first shown Button in it. If no dialog is
        // showing, the non-null assertion fails.
        AppHost.shown(AppHost.dialog()!!.window!!.decorView).first { it is Button }.performClick()
        AppHost.settle(Unit)
    }
}
