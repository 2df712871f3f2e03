/*
 * Lazily builds one Retrofit client for Constant.BASE_URL on first use and creates the TaskService
 * proxy from it.
 */
package com.sysarel.milltask.biz

import com.sysarel.appcore.constant.Constant
import com.sysarel.appcore.network.ApiHelper
import com.sysarel.milltask.biz.service.TaskService

object ApiMarket {

    val retrofit  by lazy {
        ApiHelper.getRetrofit(Constant.BASE_URL)
    }

    val taskService by lazy {
        retrofit.create(TaskService::class.java)
    }
}
