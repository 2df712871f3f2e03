/*
 * Extension functions that turn millisecond timestamps, given as a Long or as numeric text, into
 * date-time text in the device's default locale and time zone, and that parse date text back into
 * a Date or milliseconds.
 */
package com.sysarel.appcore.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 时间戳处理
 */
fun String.stampToDateTime(): String {
    // toLong throws on text that is not a number; toTimeStr is the version that tolerates bad
    // input.
    return toLong().stampToDateTime()
}
/**
 * 时间戳处理
 */
fun String?.toTimeStr(formatStr:String = "yyyy-MM-dd HH:mm:ss"): String {
    val timeMillis = (this?:"").toLongOrNull()?: 0L
    // Null becomes an empty string, and input that is not a number or is not positive comes back
    // unchanged, e.g. "0" returns "0" and "abc" returns "abc".
    return if (timeMillis <=0 ) this?:"" else timeMillis.formatDateTime(formatStr )
}

/**
 * 时间戳处理
 */
fun Long.stampToDateTime(): String {
    val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
    return formatter.format(Date(this))
}

fun String.stampToDate(): String {
    return toLong().stampToDate()
}

fun Long.stampToDate(): String {
    val formatter = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    return formatter.format(Date(this))
}

fun String.getStringToStamp(pattern: String): Long {
    // Text that cannot be parsed gives 0L.
    return getStringToDate(pattern)?.time ?: 0L
}

fun String.getStringToDate(pattern: String): Date? {
    // With no locale given, the formatter uses the default locale and time zone.
    val format = SimpleDateFormat(pattern);
    try {
        return format.parse(this);
    } catch (e: ParseException) {
        e.printStackTrace();
    }
    return null;
}

fun Long.formatDateTime(format: String = "yyyy-MM-dd HH:mm:ss"): String =
    SimpleDateFormat(format, Locale.getDefault()).format(Date(this))
