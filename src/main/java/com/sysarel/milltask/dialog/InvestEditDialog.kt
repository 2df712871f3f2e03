/*
 * Builds a full-width sheet anchored to the bottom of the screen, where the user enters a purchase
 * amount and a payment password. The caller chains setUsableNum and setOnSubmitClick before
 * create(). The balance is read only when create() runs, but the callback is looked up at each
 * click, so it can be set later. On confirm, both fields go to the callback as strings, and any
 * exception is shown as a toast instead of closing the dialog.
 */
package com.sysarel.milltask.dialog

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.sysarel.appcore.dialog.base.BaseDialog
import com.sysarel.appcore.dialog.base.BaseDialogFragment
import com.sysarel.appcore.utils.click
import com.sysarel.appcore.utils.getContentText
import com.sysarel.appcore.utils.showToast
import com.sysarel.milltask.R

class InvestEditDialog {
    class Builder(activity: FragmentActivity) : BaseDialogFragment.Builder<Builder>(activity) {

        init {
            setContentView(R.layout.dialog_invest_edit)
            setAnimStyle(BaseDialog.AnimStyle.BOTTOM)
            setGravity(Gravity.BOTTOM)
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
            setCancelable(true)
        }

        private fun getRoot(): View? {
            return findViewById(R.id.dialogLayout)
        }

        private var onSubmitClick: ((num:String,rawPassword:String) -> Unit)? = null
        /**
         * Shown as-is after the label with no formatting or checks, so callers pass a string that
         * is already formatted.
         */
        private var usableNumStr = "0.00"

        fun setOnSubmitClick(fun0: ((num:String,rawPassword:String) -> Unit)): Builder {
            this.onSubmitClick = fun0
            return this
        }

        fun setUsableNum(usableNum:String):Builder{
            usableNumStr = usableNum
            return this
        }

        override fun create(): BaseDialog {
            getRoot()?.apply {
                findViewById<TextView>(R.id.dusNumTv).text = "可用钻石：${usableNumStr}"
                findViewById<ImageView>(R.id.closeBtn).click {
                    this@Builder.dismiss()
                }
                findViewById<TextView>(R.id.mConfirmButton)
                    .click {
                        // The amount is read before the password, so an empty amount is reported
                        // first and the password field is never read. The callback also runs
                        // inside this try, so its exceptions become toasts too. Nothing here
                        // dismisses the dialog; closing it on success is left to the callback.
                        try {
                            val num = findViewById<EditText>(R.id.numEt).getContentText(errorMsg = "请输入算力购买数量")
                            val pwd = findViewById<EditText>(R.id.pwdEt).getContentText(errorMsg = "请输入支付密码")
                            this@Builder.onSubmitClick?.invoke(num, pwd)

                        } catch (e: Exception) {
                            e.message.showToast()
                        }
                    }
            }
            return super.create()
        }
    }
}
