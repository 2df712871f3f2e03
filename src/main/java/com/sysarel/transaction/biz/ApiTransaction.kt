/*
 * Lazily builds one Retrofit client for Constant.BASE_URL and, from it, a single
 * TransactionService proxy, both created on first use of tradeService.
 */
package com.sysarel.transaction.biz

import com.sysarel.appcore.constant.Constant
import com.sysarel.appcore.network.ApiHelper
import com.sysarel.transaction.biz.service.TransactionService
import retrofit2.Retrofit

object ApiTransaction {

    private val retrofit: Retrofit by lazy { ApiHelper.getRetrofit(Constant.BASE_URL) }


    val tradeService: TransactionService by lazy { retrofit.create(TransactionService::class.java) }


}
