package com.sysarel.appcore.network.bean

/**
 * 返回响应数据基类: {code, msg, data}
 */
open class BaseBean<T> {
    var code: Int = 0
    var msg: String = ""
    var data: T? = null
}
