/*
 * Describes a kind with image, integer price, number and serializable KindValue options.
 */
package com.sysarel.shop.bean

import java.io.Serializable

data class Kinds(
    val id: String,
    val img: String,
    val kindValues: List<KindValue>,
    val name: String,
    val number: Int,
    val price: Int
) : Serializable
