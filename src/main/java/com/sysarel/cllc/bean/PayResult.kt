/*
 * Reads an Alipay result map into its status and a lookup over the '&'-joined result string; a
 * null map gives empty strings, and for example key b in a=1&b="x" yields x.
 */
package com.sysarel.cllc.bean

/**
 * An Alipay SDK answer: its resultStatus ("9000" = done) and its result, key=value pairs joined by
 * '&' (values may be quoted).
 */
class PayResult(raw: Map<String, String>?) {
    val resultStatus: String = raw?.get("resultStatus") ?: ""
    private val result: String = raw?.get("result") ?: ""

    /** The value of [key] in result, "" when it is absent. */
    fun getResultSection(key: String): String = result.split('&').map { it.split('=', limit = 2) }
        .firstOrNull { it[0] == key }?.getOrNull(1)?.trim('"') ?: ""
}
