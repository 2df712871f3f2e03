/*
 * Small Android helpers shared across screens: a click listener that drops repeats, dp conversion
 * from the system display density, closing SmartRefreshLayout refresh and load states, simple
 * emptiness and phone-number checks, tab binding for ViewPager2, and writing a view's drawing to
 * the media store as a JPEG.
 */
package com.sysarel.appcore.utils

import android.content.ContentValues
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.provider.MediaStore
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import java.util.concurrent.TimeUnit

/**
 * 防重复点击: clicks within the interval after an accepted click are ignored. The action takes no
 * argument, so an `it` inside it is the caller's own (PaymentDialog reads its root view so).
 */
fun View.click(interval: Long = 500, unit: TimeUnit = TimeUnit.MILLISECONDS, action: () -> Unit) {
    // Each call of click keeps its own last time, and starting at 0 lets the first tap through;
    // with the default 500 ms, taps at t, t+300 and t+600 run, are skipped and run, since only an
    // accepted tap moves last.
    var last = 0L
    setOnClickListener {
        val now = System.currentTimeMillis()
        if (now - last >= unit.toMillis(interval)) {
            last = now
            action()
        }
    }
}

fun click(view: View, action: () -> Unit) = view.click(action = action)

/**
 * Adding 0.5 before truncating rounds to nearest: 10 at density 2.75 gives 27.5 + 0.5, so 28.
 */
val Int.dp: Int
    get() = (this * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

val Float.dp: Float
    get() = this * Resources.getSystem().displayMetrics.density

fun getDp(value: Int): Float = value.toFloat().dp

fun getScreenWidth(): Int = Resources.getSystem().displayMetrics.widthPixels

/**
 * 结束刷新/加载; noMore marks that no further page exists.
 */
fun SmartRefreshLayout?.onFinish(success: Boolean, noMore: Boolean = false) {
    this ?: return
    finishRefresh(success)
    // setNoMoreData(false) clears a no-more state left by an earlier last page, so a refreshed
    // list can load more again.
    if (noMore) finishLoadMoreWithNoMoreData() else {
        finishLoadMore(success)
        setNoMoreData(false)
    }
}

fun String?.showToast() {
    if (!this.isNullOrBlank()) showToast(this)
}

/**
 * Only the listed types can be empty; numbers, other objects and primitive arrays such as IntArray
 * are not Array<*> and give false.
 */
fun isEmpty(value: Any?): Boolean = when (value) {
    null -> true
    is CharSequence -> value.isEmpty()
    is Collection<*> -> value.isEmpty()
    is Map<*, *> -> value.isEmpty()
    is Array<*> -> value.isEmpty()
    else -> false
}

fun isPhoneNum(phone: String): Boolean = Regex("^1[3-9]\\d{9}$").matches(phone)

fun ViewPager2.bindTabLayoutMediator(tabLayout: TabLayout, config: (TabLayout.Tab, Int) -> Unit) {
    TabLayoutMediator(tabLayout, this) { tab, position -> config(tab, position) }.attach()
}

/**
 * 保存 view 的画面到相册，成功返回 true
 */
fun saveImage(view: View): Boolean {
    // A view not yet laid out has zero size, and createBitmap rejects zero sizes.
    if (view.width == 0 || view.height == 0) return false
    val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
    view.draw(Canvas(bitmap))
    val values = ContentValues().apply {
        put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_${System.currentTimeMillis()}.jpg")
        put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
    }
    val resolver = view.context.contentResolver
    val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return false
    // Returns what compress reports; a null output stream also gives false.
    return resolver.openOutputStream(uri)?.use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) } ?: false
}
