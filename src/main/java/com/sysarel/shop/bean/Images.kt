/*
 * Holds an image record with owner, audit and version fields, serializable only if its params
 * value is serializable too.
 */
package com.sysarel.shop.bean

import java.io.Serializable

data class Images(
    val createTime: String,
    val createUser: String,
    val delFlag: Int,
    val imageId: String,
    val imageUrl: String,
    val ownerClass: String,
    val ownerId: String,
    val params: Params,
    val remark: String,
    val searchValue: String,
    val updateTime: String,
    val updateUser: String,
    val version: Int
) : Serializable
