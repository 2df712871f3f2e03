package com.sysarel.appcore.network.vm

import com.blankj.utilcode.util.AppUtils
import com.sysarel.appcore.bean.AppVersionBean
import com.sysarel.appcore.network.bean.BaseBean

class CommonViewModelGetAppVersionCallback(private val model: CommonViewModel) : (BaseBean<AppVersionBean>) -> Unit {
    override fun invoke(it: BaseBean<AppVersionBean>) {
        // Null data posts the server message to onVersionNext instead.
        it.data?.let { it1 ->
            val localVersion = (AppUtils.getAppVersionName() ?: "1.0.0")
            // Missing names on either side fall back to "1.0.0", never null.
            val versionName = it1.version ?: "1.0.0"
            if (versionName > localVersion) {
                val downloadUrl = it1.url
                if (downloadUrl.isNullOrBlank()) {
                    model.onVersionNext.value = "未找到下载地址"
                } else {
                    model.onVersionUpdate.value = it1.url
                }
            } else {
                // Empty string on onVersionNext means no newer version.
                model.onVersionNext.value = ""
            }
        } ?: run {
            model.onVersionNext.value = it.msg
        }
    }
}
