/*
 * Lazily builds two Retrofit clients, one per base URL, and exposes a service interface created
 * from each.
 */
package com.sysarel.message.biz

import com.sysarel.appcore.constant.Constant
import com.sysarel.appcore.network.ApiHelper
import com.sysarel.message.biz.service.MessageService
import com.sysarel.message.biz.service.NewsService
import retrofit2.Retrofit

object ApiMessage {

    /**
     * Read only when otherService is first accessed, so assignments made after that point no
     * longer change the host used.
     */
    var otherBasePath = "https://webapi.8btc.com"

    private val retrofit: Retrofit by lazy { ApiHelper.getRetrofit(Constant.BASE_URL) }

    private val otherRetrofit: Retrofit by lazy { ApiHelper.getRetrofit(otherBasePath) }

    val messageService: MessageService by lazy { retrofit.create(MessageService::class.java) }

    val otherService: NewsService by lazy { otherRetrofit.create(NewsService::class.java) }

}
