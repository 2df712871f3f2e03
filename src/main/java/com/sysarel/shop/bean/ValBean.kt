/*
 * One attribute value: attrValue and symbol, with keyId and productId stored as plain strings.
 */
package com.sysarel.shop.bean

import java.io.Serializable

data class ValBean(
    val attrValue: String,
    val id: String,
    val keyId: String,
    val productId: String,
    val symbol: String
) : Serializable
