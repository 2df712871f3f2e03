/*
 * Names one attribute through attrName and carries its ValBean values, all Serializable.
 */
package com.sysarel.shop.bean

import java.io.Serializable

data class SpecificationBean(
    val attrName: String,
    val id: String,
    val productId: String,
    val vals: List<ValBean>
) : Serializable
