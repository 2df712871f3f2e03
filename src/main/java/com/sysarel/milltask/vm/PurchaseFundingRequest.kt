/*
 * Suspending wrapper that passes all four string arguments, in the same order, to purchaseFunding.
 */
package com.sysarel.milltask.vm

import com.sysarel.milltask.biz.ApiMarket

suspend fun purchaseFundingRequest(addressId:String,id:String,num:String,payPass:String) = ApiMarket.taskService.purchaseFunding(addressId,id,num,payPass)
