package com.sysarel.shop

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sysarel.appcore.manager.UserManager
import com.sysarel.appcore.network.ApiCommon
import com.sysarel.shop.biz.ApiShop
import com.sysarel.user.Steps
import com.sysarel.zaisb.AppHost
import com.sysarel.zaisb.AppHost.click
import com.sysarel.zaisb.AppHost.type
import com.sysarel.zaisb.AppHost.view
import com.zhihu.matisse.ui.ImagePickerActivity
import java.io.File
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf

/** Shop set-up through the app's own services, and the taps the shop tests share. */
object ShopSteps {
    const val BUYER = "13800000032"
    const val SELLER = "13800000031"
    const val K1 = "com.sysarel.appcore.constant_1"

    /** Logs in and keeps the user's profile, as the Mine tab does (order rows compare the shop with it). */
    fun signIn(phone: String) {
        Steps.login(phone)
        UserManager.saveUserInfo(runBlocking { ApiCommon.commonService.getUserData(UserManager.getToken()).data })
    }

    fun balance(): Double = runBlocking { ApiCommon.commonService.getAccountBean(UserManager.getToken()).data!!.useCoin }

    /** Opens a good's detail as the goods grids do. */
    fun openGood(id: String): Activity =
        AppHost.open("/Shop/GoodDetailActivity", K1 to runBlocking { ApiShop.shopService.getGoodDetailData(UserManager.getToken(), id).data!! })

    fun tapRow(screen: Activity, list: String, row: Int) {
        screen.view<RecyclerView>(list).findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        AppHost.settle(Unit)
    }

    /** Presses the first shown view (or dialog view) with this text, or the list row holding it. */
    fun tap(screen: Activity, text: String) {
        val view = AppHost.shown(screen).first { it is TextView && it.text.toString() == text }
        val row = generateSequence(view) { it.parent as? View }.firstOrNull { it.parent is RecyclerView }
        (if (view.hasOnClickListeners() || row == null) view else row).performClick()
        AppHost.settle(Unit)
    }

    /** The picker's answer: a person picks a picture for the view [name] (the file stands for it). */
    fun pickPicture(screen: Activity, name: String, row: Int = -1) {
        val target = if (row < 0) screen.view<View>(name)
        else screen.view<RecyclerView>("recyclerView").findViewHolderForAdapterPosition(row)!!.itemView.findViewById(screen.id(name))
        target.performClick()
        val request = shadowOf(screen).nextStartedActivityForResult
        val file = File(screen.cacheDir, "pick${System.nanoTime()}.png")
        file.outputStream().use { Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK,
            Intent().putStringArrayListExtra(ImagePickerActivity.EXTRA_PATHS, arrayListOf(file.path)))
        AppHost.settle(Unit, 3000)
    }

    /** Types the security password into the showing PaymentDialog and submits it. */
    fun pay(screen: Activity, pwd: String) {
        screen.type("et_pwd", pwd)
        screen.click("mSubmitButton")
    }

    fun shows(screen: Activity, vararg texts: String) = AppHost.texts(screen).containsAll(texts.toList())

    fun Activity.id(name: String) = resources.getIdentifier(name, "id", packageName)
}
