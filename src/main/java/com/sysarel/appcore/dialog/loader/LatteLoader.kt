package com.sysarel.appcore.dialog.loader

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import androidx.appcompat.app.AppCompatDialog
import com.sysarel.appcore.R

/**
 * 加载中对话框
 */
object LatteLoader {

    fun getLoading(context: Context?): AppCompatDialog {
        val dialog = AppCompatDialog(context)
        dialog.setContentView(R.layout.dialog_loading)
        dialog.setCanceledOnTouchOutside(false)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return dialog
    }

    fun showLoading(dialog: AppCompatDialog) {
        if (!dialog.isShowing) dialog.show()
    }

    fun dismissLoading(dialog: AppCompatDialog) {
        if (dialog.isShowing) dialog.dismiss()
    }
}
