/*
 * An exception that carries a numeric code and a message, built directly or from an ERROR entry.
 */
package com.sysarel.appcore.network.error

class ResponseThrowable(var code: Int, var errMsg: String) : Exception() {
    /**
     * Takes code from the entry's key and errMsg from its value.
     */
    constructor(error: ERROR) : this(error.key, error.value)
}
