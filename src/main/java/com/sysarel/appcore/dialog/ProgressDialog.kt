package com.sysarel.appcore.dialog

import android.content.Context

/**
 * 下载进度对话框 (0..100)
 */
class ProgressDialog(context: Context) : android.app.ProgressDialog(context) {
    init {
        setProgressStyle(STYLE_HORIZONTAL)
        max = 100
    }

    fun setTitleText(text: String) = setTitle(text)
}
