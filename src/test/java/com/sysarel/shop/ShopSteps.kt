/*
 * Shared shop fixtures: the seeded buyer and seller phone numbers, the extra key screens read a
 * passed object from, and two helpers. openGood fetches a good's detail through the shop service
 * with the current token and hands the whole detail object to the detail screen under K1, so a
 * user must be signed in before calling it. shows is the containment check the shop tests use on
 * screen texts.
 */
package com.sysarel.shop

import android.app.Activity
import com.sysarel.appcore.manager.UserManager
import com.sysarel.shop.biz.ApiShop
import com.sysarel.zaisb.AppHost
import kotlinx.coroutines.runBlocking

/** Shop set-up through the app's own services. */
object ShopSteps {
    const val BUYER = "13800000032"
    const val SELLER = "13800000031"
    /**
     * Extra key under which screens receive their passed object. The transaction tests use the
     * same string.
     */
    const val K1 = "com.sysarel.appcore.constant_1"

    /** Opens a good's detail as the goods grids do. */
    fun openGood(id: String): Activity =
        AppHost.open("/Shop/GoodDetailActivity", K1 to runBlocking { ApiShop.shopService.getGoodDetailData(UserManager.getToken(), id).data!! })

    /**
     * This is true when every given text is an exact entry among the screen's collected texts.
     * With no texts given it is always true.
     */
    fun shows(screen: Activity, vararg texts: String) = AppHost.texts(screen).containsAll(texts.toList())
}
