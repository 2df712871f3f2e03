/*
 * Pairs a detail id with its name, serializable so Kinds can carry it.
 */
package com.sysarel.shop.bean

import java.io.Serializable

data class KindValue(
    val detailId: String,
    val detailName: String
) : Serializable
