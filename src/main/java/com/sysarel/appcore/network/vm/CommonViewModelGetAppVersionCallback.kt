/*
 * Checks an app-version response against the installed version name and reports through the
 * model's LiveData. A newer version with a non-blank URL posts it to onVersionUpdate; every other
 * outcome sets onVersionNext.
 */
package com.sysarel.appcore.network.vm

import com.blankj.utilcode.util.AppUtils
import com.sysarel.appcore.bean.AppVersionBean
import com.sysarel.appcore.network.bean.BaseBean

class CommonViewModelGetAppVersionCallback(private val model: CommonViewModel) : (BaseBean<AppVersionBean>) -> Unit {
    override fun invoke(response: BaseBean<AppVersionBean>) {
        // Null data skips the comparison and forwards the response message.
        response.data?.let { appVersion ->
            val localVersion = (AppUtils.getAppVersionName() ?: "1.0.0")
            val versionName = appVersion.version ?: "1.0.0"
            if (isNewer(versionName, localVersion)) {
                val downloadUrl = appVersion.url
                if (downloadUrl.isNullOrBlank()) {
                    model.onVersionNext.value = "未找到下载地址"
                } else {
                    model.onVersionUpdate.value = appVersion.url
                }
            } else {
                // Equal or older versions post an empty string, not a message.
                model.onVersionNext.value = ""
            }
        } ?: run {
            model.onVersionNext.value = response.msg
        }
    }

    /** Part by part as numbers, so "1.10.0" is newer than "1.9.0"; a missing part counts as 0. */
    private fun isNewer(version: String, local: String): Boolean {
        val a = version.split('.').map { it.toIntOrNull() ?: 0 }
        val b = local.split('.').map { it.toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(a.size, b.size)) {
            // Non-numeric parts count as 0, so "2.0-beta" against "2.0.0" is not newer.
            val diff = a.getOrElse(i) { 0 } - b.getOrElse(i) { 0 }
            if (diff != 0) return diff > 0
        }
        return false
    }
}
