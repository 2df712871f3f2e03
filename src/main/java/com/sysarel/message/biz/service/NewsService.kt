/*
 * Declares suspending POST calls for the second client, returning BaseBean-wrapped news data.
 */
package com.sysarel.message.biz.service

import com.sysarel.appcore.network.bean.BaseBean
import com.sysarel.message.bean.NewsItemInfo
import com.sysarel.message.bean.NewsListInfo
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Query

interface NewsService {

    /**
     * num goes in the query string, not a form body, and defaults to "15".
     */
    @POST("bbt_api/news/list")
    suspend fun getNewsListInfo(@Query("num") num: String = "15"): BaseBean<NewsListInfo>

    /**
     * id has no default; related_size defaults to "3".
     */
    @POST("bbt_api/news/single")
    @FormUrlEncoded
    suspend fun getNewsItemInfo(@Field("id") id: String, @Field("related_size") related_size: String = "3"): BaseBean<NewsItemInfo>
}
