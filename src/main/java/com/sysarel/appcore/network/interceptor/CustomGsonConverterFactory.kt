package com.sysarel.appcore.network.interceptor

import com.google.gson.Gson
import java.lang.reflect.Type
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Gson converter that reads the {msg, code} status first: a reply whose data can't take the
 * declared type (for example an error reply with data "") still yields its code and msg.
 */
class CustomGsonConverterFactory private constructor(private val gson: Gson) : Converter.Factory() {

    private val delegate = GsonConverterFactory.create(gson)

    override fun responseBodyConverter(type: Type, annotations: Array<Annotation>, retrofit: Retrofit): Converter<ResponseBody, *> =
        Converter<ResponseBody, Any> { body ->
            val json = body.use { it.string() }
            val status = gson.fromJson(json, HttpStatusBean::class.java)
            try {
                gson.fromJson<Any>(json, type)
            } catch (e: RuntimeException) {
                // 状态码不为成功时 data 可能与声明类型不符，只保留 code 与 msg
                if (status == null || status.code == 0 || status.code == 200) throw e
                gson.fromJson<Any>(gson.toJson(HttpTestBean(status.msg, status.code, null)), type)
            }
        }

    override fun requestBodyConverter(type: Type, parameterAnnotations: Array<Annotation>, methodAnnotations: Array<Annotation>, retrofit: Retrofit): Converter<*, RequestBody>? =
        delegate.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit)

    companion object {
        fun create(): CustomGsonConverterFactory = CustomGsonConverterFactory(Gson())
    }
}
