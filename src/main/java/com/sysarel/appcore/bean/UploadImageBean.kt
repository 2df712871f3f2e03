/*
 * Holds an uploaded image's name and URL plus a mutable, nullable tag, and is Serializable.
 */
package com.sysarel.appcore.bean

import java.io.Serializable

data class UploadImageBean(val name: String, val url: String, var tag: String?) : Serializable
