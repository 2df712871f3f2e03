/*
 * Kotlin extension helpers used across the app: centered short toasts, clipboard copy, compat
 * colour and drawable lookup, reading TextView text with a default or an exception, Base64 bitmap
 * decoding, title bar back handling, masking strings with asterisks, truncating number formatting,
 * Gson serialization and opening URLs. The functions do not depend on each other, with two
 * exceptions. The String number formatters parse first, fall back to 0.0 and delegate to the
 * Number versions. Clipboard copy reports back through showToast.
 */
package com.sysarel.appcore.utils

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.text.TextUtils
import android.util.Base64
import android.view.Gravity
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import java.math.RoundingMode
import java.text.DecimalFormat

/**
 * Sets center gravity with no offset on the default toast maker, then shows the message briefly.
 */
fun showToast(msg: String?) {
    ToastUtils.getDefaultMaker().setGravity(Gravity.CENTER, 0, 0)
    ToastUtils.showShort(msg)
}

/**
 * Resource-id variant: same centering step but with -1 offsets, then shows the string resource.
 */
fun showToast(msgId: Int) {
    ToastUtils.getDefaultMaker().setGravity(Gravity.CENTER, -1, -1)
    ToastUtils.showShort(msgId)
}

/**
 * A null Context yields no ClipboardManager, and the safe cast also gives null for any other
 * service type; in both cases setPrimaryClip is skipped.
 */
fun Context?.copyText(msg: CharSequence) {
    val cm = this?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
    // 将文本内容放到系统剪贴板里。
    val mClipData: ClipData = ClipData.newPlainText("code", msg)
    cm?.setPrimaryClip(mClipData)
    showToast("复制成功")
}

fun TextView.copyText() {
    val text = text
    // Empty or blank text is not copied and no toast is shown.
    if (!text.isNullOrBlank()) {
        context.copyText(text)
    }
}

fun Context.getCompatColor(@ColorRes res: Int) =
    ContextCompat.getColor(this, res)

fun Context.getCompatDrawable(@DrawableRes res: Int) =
    ContextCompat.getDrawable(this, res)

/**
 * Throws NullPointerException when the fragment has no context, for example before it is attached.
 */
fun Fragment.getCompatColor(@ColorRes res: Int) =
    ContextCompat.getColor(this.context ?: throw NullPointerException(), res)

fun Fragment.getCompatDrawable(@DrawableRes res: Int) =
    ContextCompat.getDrawable(this.context ?: throw NullPointerException(), res)

fun TextView?.getContentText(
    defaultText: String? = null,
    errorMsg: String? = null
): String {
    // A null receiver counts as blank. Non-blank text is returned as is; otherwise defaultText if
    // non-null; otherwise "" when errorMsg is blank, else a NullPointerException carrying
    // errorMsg. Example: blank text with defaultText=null and errorMsg="Enter name" throws, while
    // errorMsg=null returns "".
    return this?.text?.toString().let {
        if (it.isNullOrBlank()) {
            defaultText ?: if (errorMsg.isNullOrBlank()) {
                ""
            } else {
                throw NullPointerException(errorMsg)
            }
        } else {
            it
        }
    }
}


fun TextView.getContentTextMsg(): String {
    return text?.toString().let {
        if (it.isNullOrBlank()) {
            // Blank text throws with the view's hint as the message, or with an empty message when
            // there is no hint.
            throw NullPointerException(hint?.toString() ?: "")
        } else {
            it
        }
    }
}


fun String.toBase64Image(): Bitmap {
    // Malformed Base64 makes Base64.decode throw IllegalArgumentException; the bytes are then
    // decoded by BitmapFactory in any format it supports.
    val decode = Base64.decode(this, Base64.DEFAULT)
    return BitmapFactory.decodeByteArray(decode, 0, decode.size)
}


fun CommonTitleBar?.setBackListener(
    activity: Activity?,
    onOtherClick: ((type: Int) -> Unit)? = null
) {
    // Replaces any listener already set on the title bar. The left button runs the activity's back
    // handling, and every other action code goes unchanged to onOtherClick. A null title bar does
    // nothing, and a null activity makes the left button do nothing.
    this?.setListener { v, action, extra ->
        if (action == CommonTitleBar.ACTION_LEFT_BUTTON) {
            activity?.onBackPressed()
        } else {
            onOtherClick?.invoke(action)
        }
    }
}

/**
 * Masks with '*' each character from index start up to but not including length - end, keeping
 * start leading and end trailing characters. Example: "13812345678".toxx(3, 4) masks indices 3..6
 * and returns "138****5678". With the defaults the whole string is masked.
 */
fun String.toxx(start: Int = 0, end: Int = 0): String {
    if (TextUtils.isEmpty(this)) {
        return ""
    } else {
        // When start is at or past the end, or the kept tail reaches the kept head, there is
        // nothing to mask and the input is returned unchanged; "abc".toxx(2, 1) returns "abc"
        // since 3 - 1 <= 2.
        if (length <= start) {
            return this
        }
        if (length - end <= start) {
            return this
        }

        val chars = this.toCharArray()
        for (i in start until (length - end)) {
            chars[i] = '*'
        }
        return String(chars)
    }
}


/**
 * RoundingMode.DOWN truncates toward zero instead of rounding: 1.239 gives "1.23" and -1.239 gives
 * "-1.23". DecimalFormat follows the default locale, so the decimal separator may not be a dot.
 */
fun Number.getDouble_2(): String {
    //转换格式
    val df = DecimalFormat("0.00")
    df.roundingMode = RoundingMode.DOWN
    return df.format(toDouble())
}

fun Number.getDouble_4(): String {
    //转换格式
    val df = DecimalFormat("0.0000")
    df.roundingMode = RoundingMode.DOWN
    return df.format(toDouble())
}
/**
 * Same truncating two-place format applied to the value times 7: 1.5 gives "10.50".
 */
fun Number.getDollar_2(): String {
    //转换格式
    val df = DecimalFormat("0.00")
    df.roundingMode = RoundingMode.DOWN
    return df.format(toDouble()*7)
}

/**
 * Four-place version: 0.12345 becomes about 0.86415 and prints "0.8641".
 */
fun Number.getDollar_4(): String {
    //转换格式
    val df = DecimalFormat("0.0000")
    df.roundingMode = RoundingMode.DOWN
    return df.format(toDouble()*7)
}


/**
 * Null or unparseable text is formatted as 0.0, giving "0.00".
 */
fun String?.getDouble_2(): String {
    return (this?.toDoubleOrNull() ?: 0.0).getDouble_2()
}

fun String?.getDouble_4(): String {
    return (this?.toDoubleOrNull() ?: 0.0).getDouble_4()
}

/**
 * toInt truncates toward zero, so "3.9" gives "3" and "-3.9" gives "-3"; unparseable text gives
 * "0".
 */
fun String?.getDouble_0(): String {
    return (this?.toDoubleOrNull() ?: 0.0).toInt().toString()
}

fun String?.doubleTo(count: Int, minCount: Int = 0): String {
    return (this?.toDoubleOrNull() ?: 0.0).doubleTo(count, minCount)
}

/**
 * Builds a pattern with count fraction digits, the first minCount required and the rest optional,
 * then truncates. Example: count=4 and minCount=2 give "0.00##", so 1.5 prints "1.50" and 1.23456
 * prints "1.2345". A count of 0 or less falls back to "0.##".
 */
fun Number.doubleTo(count: Int, minCount: Int = 0): String {
    //转换格式
    var pattern = "0."
    if (count > 0) {
        for (i in 0 until count) {
            if (i < minCount) {
                pattern += "0"
            } else {
                pattern += "#"
            }
        }
    } else {
        pattern += "##"
    }
    val df = DecimalFormat(pattern)
    df.roundingMode = RoundingMode.DOWN
    return df.format(toDouble())
}


/**
 * A new Gson is built on each call, and the serialized text goes to LogUtils' JSON logger.
 */
fun Any.jsonLog() {
    LogUtils.json(Gson().toJson(this))
}

fun Any.toJson(): String {
    return Gson().toJson(this)
}

/**
 * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the browser; startActivity throws
 * ActivityNotFoundException when no app handles the URI.
 */
fun Context.openBrowser(url: String) {
    val uri: Uri = Uri.parse(url)
    val intent = Intent(Intent.ACTION_VIEW, uri)
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    this.startActivity(intent)
}
