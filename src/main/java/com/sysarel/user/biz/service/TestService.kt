/*
 * Declares Retrofit calls whose full address is passed in at call time through @Url, and which
 * post either a raw body, form fields or a multipart upload.
 */
package com.sysarel.user.biz.service

import com.sysarel.appcore.network.bean.BaseBean

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Url

interface TestService {

    @POST
    suspend fun onTestRequestBody(
        @Url url: String,
        @Body request: RequestBody
    ): BaseBean<Any>


    /**
     * Each map entry becomes one form-encoded field.
     */
    @FormUrlEncoded
    @POST
    suspend fun onTestFormUrl(
        @Url url: String,
        @FieldMap map: Map<String, String>
    ): BaseBean<Any>


    /**
     * Sends the token as a named part next to the file part.
     */
    @Multipart
    @POST
    suspend fun uploadPicVM(@Url url: String, @Part("token") token: RequestBody, @Part requestBody: MultipartBody.Part): BaseBean<Any>

}
