/*
 * Declares suspending form-encoded POST calls on the main API client, each returning a
 * BaseBean-wrapped list; when callers omit token, its default is fetched from UserManager on every
 * call.
 */
package com.sysarel.message.biz.service

import com.sysarel.appcore.manager.UserManager
import com.sysarel.appcore.network.bean.BaseBean
import com.sysarel.message.bean.HelpImageBean
import com.sysarel.message.bean.NoticeInfo
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface MessageService {
    /**
     * 获取首页所有文章
     */
    @POST("home/articles")
    @FormUrlEncoded
    suspend fun getArticles(@Field("token") token: String = UserManager.getToken(), @Field("method") method: String = "articles"): BaseBean<List<NoticeInfo>>

    /**
     * Posts type 2 unless the caller passes another banner type.
     */
    @POST("api/common/getBanners")
    @FormUrlEncoded
    suspend fun getHelpImageInfo(@Field("type") type: Int = 2, @Field("token") token: String = UserManager.getToken()): BaseBean<List<HelpImageBean>>
}
