/*
 * Drives the app headlessly from system properties. It builds the start extras, grants permissions
 * and opens the first screen. It then runs each action in order against whichever activity is
 * current, re-pointing at the top activity after every step. When the actions are done, it lets
 * pending work settle and reports the final screen's class, its texts, any toast and a picture.
 */
package com.sysarel.zaisb

import com.sysarel.zaisb.AppHost.click
import com.sysarel.zaisb.AppHost.row
import com.sysarel.zaisb.AppHost.tap
import com.sysarel.zaisb.AppHost.type
import java.io.File
import java.util.concurrent.TimeUnit
import org.robolectric.shadows.ShadowLooper
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start command (README): opens -Droute (without it, the app's launcher activity) with -Dextras
 * (';'-separated key=value, a number passed as an Int), then does -Dactions, a ';'-separated
 * list of "type:<view id>:<text>" ("{sms:<phone>:<type>}" in the text stands for the SMS code the
 * backend logged), "click:<view id>", "tap:<shown text>", "item:<list view id>:<row>",
 * "open:<route>" and "wait:<ms>", then prints the screen's texts and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {
    @Test
    fun start() {
        // Pieces without '=' are dropped, and a value keeps any later '=': "n=3;s=a=b" gives n to
        // Int 3 and s to "a=b".
        val extras = System.getProperty("extras", "").split(';').filter { it.contains('=') }.map {
            val (k, v) = it.split('=', limit = 2)
            k to (v.toIntOrNull() ?: v)
        }
        AppHost.allowPermissions()
        var activity = System.getProperty("route")?.let { AppHost.open(it, *extras.toTypedArray()) } ?: AppHost.launch()
        System.getProperty("actions", "").split(';').filter { it.isNotBlank() }.forEach { action ->
            val parts = action.split(':', limit = 3)
            // Actions run in the order given, and a verb that matches no branch is skipped. The
            // limit of 3 keeps colons inside a typed text, so "type:name:a:b" types "a:b".
            when (parts[0]) {
                "type" -> activity.type(parts[1], Regex("\\{sms:(\\d+):(\\d+)}").replace(parts[2]) {
                    // When no code was issued for that phone and type, smsCode gives null and
                    // empty text is typed instead.
                    AppHost.backend.smsCode(it.groupValues[1], it.groupValues[2]) ?: ""
                })
                "click" -> activity.click(parts[1])
                "tap" -> activity.tap(parts[1])
                "open" -> activity = AppHost.open(parts[1])
                "item" -> activity.row(parts[2].toInt(), parts[1]).performClick()
                "wait" -> AppHost.settle(ShadowLooper.idleMainLooper(parts[1].toLong(), TimeUnit.MILLISECONDS))
            }
            // A null from follow keeps the current activity, so later actions still have a screen
            // to act on.
            activity = AppHost.follow(top = true) ?: activity
        }
        AppHost.settle(Unit)
        println("== screen: ${activity.javaClass.name}")
        AppHost.texts(activity).forEach { println(it) }
        AppHost.toast()?.let { println("== toast: $it") }
        AppHost.png(activity, File("target/screen.png"))
        println("== picture: target/screen.png")
    }
}
