/*
 * Nullable message fields; Serializable, so it can be passed as a route argument.
 */
package com.sysarel.appcore.route.bean

import java.io.Serializable

data class WebMessageBean(
    val id: String? = null,
    val content: String? = null,
    val title: String? = null,
    val name: String? = null,
    val time: String? = null
) :
    Serializable
