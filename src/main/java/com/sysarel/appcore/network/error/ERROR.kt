package com.sysarel.appcore.network.error

enum class ERROR(val key: Int, val value: String) {
    NETWORD_ERROR(1002, "网络连接错误，请检查网络"),
    TIMEOUT_ERROR(1003, "网络连接超时，请稍后重试"),
    PARSE_ERROR(1001, "数据解析错误"),
    SSL_ERROR(1004, "证书验证失败"),
    UNKNOWN(1000, "未知错误")
}
