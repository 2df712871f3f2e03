package com.sysarel.appcore.network.interceptor

import com.google.gson.Gson
import retrofit2.Converter
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Converts request and reply bodies with the app's Gson.
 */
object CustomGsonConverterFactory {
    fun create(): Converter.Factory = GsonConverterFactory.create(Gson())
}
