/*
 * Hosts app screens under Robolectric: a lazily started local backend, route opening through
 * ARouter, and starting whatever activities the app has asked for by reading them off the shadow
 * application. Screens are built with Robolectric.buildActivity and then settled. settle and
 * waitUntil idle the main looper in 20 ms steps, so replies can land while requests are in flight.
 * The extension helpers find views by resource id name, first in the activity and then in showing
 * dialogs, act on them, and settle again. texts, toast and dialog read back what a person would
 * see.
 */
package com.sysarel.zaisb

import android.app.Activity
import android.app.Dialog
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.os.Looper
import android.text.Html
import android.webkit.WebView
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import backend.Backend
import com.alibaba.android.arouter.launcher.ARouter
import java.io.File
import java.io.Serializable
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast

/**
 * The host's part under Robolectric: the backend replacement on this machine, starting the
 * activities the app asks for, letting the main looper run while requests travel.
 */
object AppHost {
    /**
     * Started on first access and then shared by every test in the JVM. open, launch and the Steps
     * calls touch it so that it is running before any request.
     */
    val backend: Backend by lazy { Backend.start(8090) }

    /** A plain activity that shows a FRAGMENT route. */
    class FragmentHostActivity : AppCompatActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // The container gets content's id plus one, which keeps it apart from the window's own
            // content frame. show replaces into that same id.
            setContentView(FrameLayout(this).apply { id = android.R.id.content + 1 })
        }
    }

    /** Opens a route as the app does; returns the activity shown. */
    fun open(path: String, vararg extras: Pair<String, Any>): Activity {
        backend
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) } // the device plays any sound, for a second
        val postcard = ARouter.getInstance().build(path)
        // Only Int and String get typed setters. Any other value must be Serializable, or the cast
        // throws.
        extras.forEach { (k, v) ->
            when (v) {
                is Int -> postcard.withInt(k, v)
                is String -> postcard.withString(k, v)
                else -> postcard.withSerializable(k, v as Serializable)
            }
        }
        val app = RuntimeEnvironment.getApplication()
        // ARouter.init runs once per JVM and keeps the first test's Application, which starts what
        // is opened without an activity (UserManager's logout): point it at this test's one.
        Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext")
            .apply { isAccessible = true }.set(null, app)
        // With the application context, an activity route is only recorded as a started activity,
        // which follow then builds. A fragment route comes back as the fragment object itself.
        val target = postcard.navigation(app)
        if (target is Fragment) return show(target)
        return follow() ?: error("route $path opened nothing")
    }

    /** Shows [fragment] in a plain activity; returns the activity. */
    fun show(fragment: Fragment): Activity {
        val host = Robolectric.buildActivity(FragmentHostActivity::class.java).setup().get()
        // commitNow attaches the fragment synchronously, so its views exist before the looper is
        // settled.
        host.supportFragmentManager.beginTransaction().replace(android.R.id.content + 1, fragment).commitNow()
        return settle(host)
    }

    /** The person allows every permission the app asks for (there is no prompt here). */
    fun allowPermissions() {
        val app = RuntimeEnvironment.getApplication()
        // Grants exactly the permissions the manifest requests, read from the package info.
        shadowOf(app).grantPermissions(*app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions)
    }

    /** Starts the app as a home screen does: the manifest's launcher activity. */
    fun launch(): Activity {
        backend
        val app = RuntimeEnvironment.getApplication()
        // FLAG_ACTIVITY_NEW_TASK is needed because the start comes from the application context,
        // not from an activity.
        app.startActivity(app.packageManager.getLaunchIntentForPackage(app.packageName)!!.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        return follow()!!
    }

    /** Starts the activity the app asked for first (with [top], last: the one on top), if any. */
    fun follow(top: Boolean = false): Activity? {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // nextStartedActivity removes each intent as it reads it. With top, every earlier start is
        // dropped and only the last one is built. An empty queue returns null.
        var intent = app.nextStartedActivity ?: return null
        while (top) intent = app.nextStartedActivity ?: break
        // An intent with no component also returns null instead of failing.
        val cls = Class.forName(intent.component?.className ?: return null).asSubclass(Activity::class.java)
        return settle(Robolectric.buildActivity(cls, intent).setup().get())
    }

    /** Lets the main looper run until [done] holds or the time is up. */
    fun waitUntil(timeoutMs: Long = 8000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            // done is checked only after each idle, so even a timeout of zero runs the looper
            // once.
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            if (System.currentTimeMillis() > end) return false
            Thread.sleep(20)
        }
    }

    /** Runs the main looper for a while so that pending requests can land. */
    fun <T> settle(value: T, ms: Long = 1500): T {
        // The condition never holds, so this always idles for the whole ms: 1500 ms by default.
        waitUntil(ms) { false }
        return value
    }

    fun <V : View> Activity.view(name: String): V {
        val id = resources.getIdentifier(name, "id", packageName)
        // Looks in the activity first, then in the showing dialogs from newest to oldest. Finding
        // nothing in either ends in the error.
        return (findViewById<V>(id) ?: ShadowDialog.getShownDialogs().asReversed().firstNotNullOfOrNull { it.findViewById<V>(id) })
            ?: error("no view $name")
    }

    /**
     * setText replaces the field's content, so typing into a field again overwrites the earlier
     * text.
     */
    fun Activity.type(name: String, text: String) = view<EditText>(name).setText(text)

    fun Activity.click(name: String) = view<View>(name).click()

    /** Presses this view, or its child view [name], and lets what it asks for land. */
    fun View.click(name: String = "") {
        (if (name.isEmpty()) this else findViewById(resources.getIdentifier(name, "id", context.packageName))).performClick()
        // Every press is followed by a settle, so callers can read the toast or follow a started
        // activity right afterwards.
        settle(Unit)
    }

    /** Presses the shown view with [text] (a showing dialog's first), or the nearest one around it that takes clicks. */
    fun Activity.tap(text: String) {
        val views = (dialog(this)?.window?.decorView?.let { shown(it) } ?: emptyList()) + shown(window.decorView)
        var v: View = views.first { it is TextView && it.text.toString() == text }
        // Labels often have no listener of their own, so the loop climbs the parents until one
        // takes clicks. If it reaches the top, that view is pressed anyway.
        while (!v.hasOnClickListeners() && v.parent is View) v = v.parent as View
        v.click()
    }

    /** Row [i] of the list [list] (a list view found in the activity or a showing dialog). */
    fun Activity.row(i: Int, list: String = "recyclerview"): View =
        view<RecyclerView>(list).findViewHolderForAdapterPosition(i)!!.itemView

    /** The views a person sees: the activity's, then a showing dialog's over it. */
    fun shown(activity: Activity): List<View> =
        shown(activity.window.decorView) + (dialog(activity)?.window?.decorView?.let { shown(it) } ?: emptyList())

    /** [root] and the views under it that are shown. */
    fun shown(root: View): List<View> = if (!root.isShown) emptyList() else
        listOf(root) + ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { shown(g.getChildAt(it)) } } ?: emptyList())

    /** The texts a person sees; Robolectric draws no web page, so its text stands in for it. */
    fun texts(activity: Activity): List<String> = shown(activity).mapNotNull { v ->
        when {
            v is TextView && v.text.isNotBlank() -> v.text.toString()
            // A web view contributes the HTML it last loaded through loadDataWithBaseURL, turned
            // into trimmed plain text. A web view loaded any other way gives nothing.
            v is WebView -> shadowOf(v).lastLoadDataWithBaseURL?.let { Html.fromHtml(it.data).toString().trim() }
            else -> null
        }
    }

    /** The latest toast's text (the app's toasts carry their own text view). */
    fun toast(): String? {
        val toast = ShadowToast.getLatestToast() ?: return null
        // Toasts made with plain text return it here. Toasts with a custom view fall through to
        // the search below.
        ShadowToast.getTextOfLatestToast()?.let { return it }
        // Searches depth first and returns the text of the first TextView found, or null if there
        // is none.
        fun find(v: View?): String? = when (v) {
            is TextView -> v.text.toString()
            is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        return find(toast.view)
    }

    /** The last showing dialog (with [over], only one of that activity's). */
    fun dialog(over: Activity? = null): Dialog? = ShadowDialog.getShownDialogs().lastOrNull { d ->
        d.isShowing && (over == null || generateSequence(d.context) { (it as? ContextWrapper)?.baseContext }.any { it === over })
    }

    /** Writes a picture of the screen (and a showing dialog over it). */
    fun png(activity: Activity, file: File) {
        val root = activity.window.decorView
        // Both sizes are at least 1, so a view that has not been laid out still yields a bitmap.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        root.draw(canvas)
        dialog(activity)?.window?.decorView?.let { d ->
            canvas.translate(((root.width - d.width) / 2).toFloat(), ((root.height - d.height) / 2).toFloat())
            d.draw(canvas)
        }
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
