/*
 * Mutable holder pairing an integer code with nullable mnemonic and token strings.
 */
package com.sysarel.user.bean

data class AccountLoginBean(
    var code: Int,
    var mnemonic: String?,
    var token: String?,
)
