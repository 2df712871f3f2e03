/*
 * Shows a captcha dialog and hands the resulting token to a callback. Each call builds a new
 * CaptchaDialog and attaches a listener before initialising and showing it. On the success event
 * with data, the listener closes the dialog and calls onSuccess. On the failure event it only
 * shows a toast and leaves the dialog open so the user can retry.
 */
package com.sysarel.appcore.manager

import android.content.Context
import android.util.Log
import android.webkit.WebView
import com.dx.mobile.captcha.DXCaptchaEvent
import com.dx.mobile.captcha.DXCaptchaListener
import com.sysarel.appcore.dialog.CaptchaDialog
import com.sysarel.appcore.utils.showToast

object DXCaptchaManager {

    /**
     * 验证码
     */
    fun showDialog(context: Context, onSuccess: (token: String) -> Unit = {}) {
        val mCaptchaDialog = CaptchaDialog(context)
        mCaptchaDialog.setListener(object : DXCaptchaListener {
            override fun handleEvent(
                view: WebView?,
                dxCaptchaEvent: DXCaptchaEvent?,
                data: Map<String?, String?>?
            ) {
                Log.e("CaptchaDialog","event:"+dxCaptchaEvent)
                when (dxCaptchaEvent) {
                    DXCaptchaEvent.DXCAPTCHA_SUCCESS -> {
                        // A success event with null data neither closes the dialog nor calls
                        // onSuccess.
                        if (data != null) {
                            mCaptchaDialog.dismiss()
                            // A missing token key still triggers the callback, with an empty
                            // string.
                            onSuccess.invoke(data["token"] ?: "")
                        }
                    }

                    DXCaptchaEvent.DXCAPTCHA_FAIL -> {
                        showToast("验证失败")
                    }

                    else -> {}
                }
            }
        })
        mCaptchaDialog.init()
        if (!mCaptchaDialog.isShowing) {
            mCaptchaDialog.show()
        }
    }
}
