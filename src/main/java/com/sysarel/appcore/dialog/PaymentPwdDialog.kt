/*
 * Shows a bottom sheet with a password text field and returns its content through a submit
 * callback once it passes a length check. The title and submit-button text come from builder
 * fields that create() applies to the views. Any failure during submission is shown as a toast
 * instead of closing the dialog.
 */
package com.sysarel.appcore.dialog

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.sysarel.appcore.R
import com.sysarel.appcore.dialog.base.BaseDialog
import com.sysarel.appcore.dialog.base.BaseDialogFragment
import com.sysarel.appcore.utils.click
import com.sysarel.appcore.utils.getContentText
import com.sysarel.appcore.utils.showToast

//支付密码弹窗
class PaymentPwdDialog {
    class Builder(activity: FragmentActivity) : BaseDialogFragment.Builder<Builder>(activity) {
        private var onSubmitClick:((String)->Unit)?=null
        /**
         * These are the default labels; the setters only take effect if called before create(),
         * which copies the values onto the views.
         */
        private var mSubmitText:String="确定"
        private var mTitleText:String="请输入6位安全密码"
        init {
            setContentView(R.layout.dialog_payment_pwd)
            setAnimStyle(BaseDialog.AnimStyle.BOTTOM)
            setGravity(Gravity.BOTTOM)
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
            setCancelable(true)
        }
        fun setSubmitText(text:String):Builder{
            this.mSubmitText=text
            return this
        }
        fun setTitleText(text:String):Builder{
            this.mTitleText=text
            return this
        }
        /**
         * 提交事件
         */
        fun setOnSubmitClick(method: (String)-> Unit):Builder{
            this.onSubmitClick=method
            return this
        }
        override fun create(): BaseDialog {
            val root = getRoot()
            // If view_bg is not found, no listeners are wired and the default labels are not
            // applied.
            if (root != null) {
               root.findViewById<Button>(R.id.mCloseButton).click{
                    dismiss()
                }
                root.findViewById<Button>(R.id.mSubmitButton).click{
                    // Every exception in this block, including one thrown by the submit callback,
                    // lands in the catch, so dismiss() runs only on success.
                    try {// 可能会报错的代码
                        val pwd = root.findViewById<EditText>(R.id.m_pwd_edit).getContentText(errorMsg = "请输入有效安全码")
                        // Input shorter than six characters is rejected, and the thrown message
                        // becomes the toast text. Example: "12345" has length 5, so the error is
                        // shown and the dialog stays open.
                        if (pwd.length<6){
                            throw NullPointerException("请输入有效安全码");
                        }
                        onSubmitClick?.invoke(pwd)
                        dismiss()
                    }catch (e:Exception){// 捕获异常
                        showToast(e.message)
                    }
                }
                root.findViewById<Button>(R.id.mSubmitButton).text = mSubmitText
                root.findViewById<TextView>(R.id.id_dialog_title_tv).text = mTitleText
            }
            return super.create()
        }
        private fun getRoot(): View? {
            return findViewById(R.id.view_bg)
        }
    }
}
