/*
 * Holds app-wide settings in one singleton object. The const values are fixed at compile time:
 * HTTP result codes, route argument keys and a page size. The var strings (keys, base URL and
 * identifiers) start empty and hold whatever is assigned to them at runtime, which every reader
 * then sees.
 */
package com.sysarel.appcore.constant

object Constant {

    /**
     * true审核状态
     */
    const val isAudit = false

    /**
     * HTTP 访问成功
     */
    const val HTTP_CODE_SUCCESS = 0

    /**
     * HTTP 访问失败
     */
    const val HTTP_CODE_ERROR = 500

    /**
     * 登出错误码
     */
    const val HTTP_CODE_LOGOUT = 404

    /**
     * Token失效
     */
    const val HTTP_CODE_TOKEN_FAILURE = 401

    /**HTTP 成功， 200*/
    const val HTTP_8BTC_CODE_SUCCESS = 200

    /**正常token过期*/
    const val HTTP_TOKEN_EXPIRED = 2

    /**
     * RSA公钥
     */
    var RSA_PUBLIC_KEY: String = ""

    /**
     * AES密钥
     */
    var AES_KEY: String = ""

    /**
     * BASE_URL
     */
    var BASE_URL:String = ""

    /**
     * These identifiers, like the key fields above, are mutable and stay empty until something
     * assigns them.
     */
    var BUGLY_APPID: String = ""

    var CLLC_APPKEY:String = ""

    var DX_APPID:String = ""

    var CLLC_APPID:String = ""

    var APPLICATION_ID:String = ""

    /**
     * deviceId 加密key
     */
    var DEVICE_ID_AES_KEY: String = ""

    /**
     * 路由参数 KEY
     */
    const val ROUTE_KEY_ARG = "com.sysarel.appcore.constant_1"
    /**
     * These follow the same naming form as ROUTE_KEY_ARG, so each key stays distinct when a route
     * carries more than one argument.
     */
    const val ROUTE_KEY_ARG_1 = "com.sysarel.appcore.constant_2"
    const val ROUTE_KEY_ARG_2 = "com.sysarel.appcore.constant_3"
    /**
     * 公告类型
     */
    const val ROUTE_KEY_NOTICE_TYPE = "route_key_notice_type"

    /**
     * 分页
     */
    const val PAGE_SIZE=15
}
