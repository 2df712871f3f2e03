/*
 * Logs the throwable's message, or "none" when it has none, and maps the throwable to a
 * ResponseThrowable whose code and message come from an ERROR entry. The type checks run in order
 * and the first matching group wins. Anything unmatched becomes ERROR.UNKNOWN.
 */
package com.sysarel.appcore.network.error

import android.net.ParseException
import com.blankj.utilcode.util.LogUtils
import com.google.gson.JsonParseException
import com.google.gson.stream.MalformedJsonException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException
import org.apache.http.conn.ConnectTimeoutException
import org.json.JSONException
import retrofit2.HttpException

object ExceptionHandle {
    fun handleException(e: Throwable): ResponseThrowable {
        LogUtils.e(e.message ?: "none")
        return if (e is ConnectException
            || e is HttpException
        ) {         //   连接错误
            // Retrofit's HttpException is grouped with refused connections, so any non-2xx status
            // is reported as a network error and its HTTP code is dropped.
            ResponseThrowable(
                ERROR.NETWORD_ERROR
            )
        } else if (e is ConnectTimeoutException
            || e is UnknownHostException
            || e is SocketTimeoutException
        ) {   //  连接超时
            // An unresolved host counts as a timeout here, not as a connection error.
            ResponseThrowable(
                ERROR.TIMEOUT_ERROR
            )
        } else if (e is JsonParseException
            || e is JSONException
            || e is ParseException
            || e is MalformedJsonException
        ) {       //  解析错误
            ResponseThrowable(
                ERROR.PARSE_ERROR
            )
        } else if (e is SSLException) {
            ResponseThrowable(
                ERROR.SSL_ERROR
            )
        } else {
            ResponseThrowable(
                ERROR.UNKNOWN
            )
        }
    }
}
