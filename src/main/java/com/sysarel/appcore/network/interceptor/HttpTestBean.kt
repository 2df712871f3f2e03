/*
 * A message and a code, plus an untyped payload that may be null.
 */
package com.sysarel.appcore.network.interceptor

data class HttpTestBean(val msg:String,val code:Int,val data:Any?)
