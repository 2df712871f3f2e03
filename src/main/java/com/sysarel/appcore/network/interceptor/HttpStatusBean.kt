/*
 * An immutable pair of a message and an integer status code.
 */
package com.sysarel.appcore.network.interceptor

data class HttpStatusBean(val msg:String,val code:Int)
