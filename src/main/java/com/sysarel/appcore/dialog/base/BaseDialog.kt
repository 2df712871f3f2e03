package com.sysarel.appcore.dialog.base

import android.content.Context
import androidx.appcompat.app.AppCompatDialog
import com.sysarel.appcore.R

open class BaseDialog(context: Context) : AppCompatDialog(context) {

    /**
     * 窗口动画样式
     */
    object AnimStyle {
        const val BOTTOM = R.style.BaseDialogBottomAnim
        const val IOS = R.style.BaseDialogIOSAnim
        const val SCALE = R.style.BaseDialogScaleAnim
    }
}
