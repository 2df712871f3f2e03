/*
 * Builds Retrofit instances for a given base URL. Each call creates a new OkHttpClient that
 * retries on connection failure, uses 15-second connect, read and write timeouts, logs request
 * lines and status codes, and attaches a token header.
 */
package com.sysarel.appcore.network

import com.sysarel.appcore.manager.UserManager
import com.sysarel.appcore.network.interceptor.CustomGsonConverterFactory
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

object ApiHelper {

    //默认的连接超时，单位：秒
    private const val CONNECT_TIMEOUT: Long = 15

    //默认的读取超时，单位：秒
    private const val READ_TIMEOUT: Long = 15

    //默认的写入超时，单位：秒
    private const val WRITE_TIMEOUT: Long = 15

    /**
     * Bodies are converted with CustomGsonConverterFactory, and service methods can return RxJava2
     * types. Retrofit requires a base URL that has a path to end with a slash.
     */
    fun getRetrofit(url: String): Retrofit {
        return Retrofit.Builder()
            .baseUrl(url)
            .addConverterFactory(CustomGsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(getOkHttpClient())
            .build()
    }

    private fun getOkHttpClient(): OkHttpClient {
        val builder = OkHttpClient.Builder()
            .retryOnConnectionFailure(true)
            .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
            .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
            .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
            // Request lines and status codes only: bodies carry passwords, tokens and phone numbers.
            .addInterceptor(
                HttpLoggingInterceptor().setLevel(
                    HttpLoggingInterceptor.Level.BASIC
                )
            )
            // 每个请求都带上当前用户的token请求头
            .addInterceptor {
                // UserManager.getToken() is read on every request, so a changed token is used by
                // the next call without rebuilding the client. addHeader appends, so a token
                // header that is already present is not replaced.
                val request = it.request()
                        .newBuilder()
                        .addHeader("token", UserManager.getToken())
                        .build()
                it.proceed(request)
            }
        return builder.build()
    }
}
