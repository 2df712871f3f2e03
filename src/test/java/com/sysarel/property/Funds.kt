/*
 * Helpers shared by the property tests: they seed an account through the app's own services, press
 * views inside a dialog, move the main looper's clock on and take backend routes away for a while.
 */
package com.sysarel.property

import android.view.View
import backend.Backend
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.sysarel.property.biz.ApiProperty
import com.sysarel.user.Steps
import com.sysarel.zaisb.AppHost
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.robolectric.shadows.ShadowLooper

/** Set-up through the app's own services, a showing dialog's views and the app's clock. */
object Funds {
    /** Registers [phone]; user 1 sends it 100 RCC and [vouchers] 扶持金凭证 (5% direct_rate fee each); logs in as it. */
    fun user(phone: String, vouchers: Int = 0) = runBlocking {
        Steps.newUser(phone)
        Steps.login("13800000001")
        // check throws on a non-zero code, so a failed transfer stops the test during set-up; type
        // 1 sends RCC and type 2 sends vouchers.
        check(ApiProperty.propertyService.pushDirectExchange(1, phone, "100", "123456").code == 0)
        if (vouchers > 0) check(ApiProperty.propertyService.pushDirectExchange(2, phone, "$vouchers", "123456").code == 0)
        Steps.login(phone)
    }

    /** Presses the showing dialog's view [name] (the screen may hold a view of the same id). */
    fun tapDialog(name: String) {
        val d = AppHost.dialog()!!
        // The id is looked up by name in the app's resources, and the !! above fails the test when
        // no dialog is showing.
        d.findViewById<View>(d.context.resources.getIdentifier(name, "id", d.context.packageName)).performClick()
        // Settling lets the click's requests and toasts land before the caller asserts.
        AppHost.settle(Unit)
    }

    /** Moves the app's clock on by [ms] (animations, delayed work), then lets requests land. */
    fun later(ms: Long) = AppHost.settle(ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS))

    /** Pulls the list of [layout] up at its end, as a person does; false when it has no more to load. */
    fun loadMore(layout: SmartRefreshLayout): Boolean = layout.autoLoadMore().also { later(1000); later(1000) }

    /** Runs [block] while the backend is without [path] (it answers 404). */
    fun <T> without(path: String, block: () -> T): T {
        // Reflection reaches the backend's private route table, and the cast is unchecked because
        // the map's value type is not known here.
        @Suppress("UNCHECKED_CAST")
        val routes = Backend::class.java.getDeclaredField("routes").apply { isAccessible = true }.get(AppHost.backend) as MutableMap<String, Any>
        // The !! fails on a path that is not registered, so a mistyped route cannot pass
        // unnoticed.
        val route = routes.remove(path)!!
        // finally puts the route back even when block throws, so the backend is whole again after
        // a failing assertion.
        try { return block() } finally { routes[path] = route }
    }
}
