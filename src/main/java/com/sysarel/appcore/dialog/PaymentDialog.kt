/*
 * Builds a bottom-sheet dialog that asks for a security password and, optionally, a verification
 * code. The setters store texts, a code-mode flag and callbacks, and create() applies them to the
 * views, so they must be called before create(). Submit validates the input in a try block: any
 * exception, including the ones thrown for input that is too short, is caught and its message is
 * shown as a toast while the dialog stays open. Only valid input reaches onSubmitClick, after
 * which the dialog dismisses.
 */
package com.sysarel.appcore.dialog

import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.sysarel.appcore.R
import com.sysarel.appcore.dialog.base.BaseDialog
import com.sysarel.appcore.dialog.base.BaseDialogFragment
import com.sysarel.appcore.ui.PasswordEditText
import com.sysarel.appcore.utils.click
import com.sysarel.appcore.utils.getContentText
import com.sysarel.appcore.utils.showToast

/**
 * 支付密码对话框
 */
class PaymentDialog {
    class Builder(activity: FragmentActivity) : BaseDialogFragment.Builder<Builder>(activity) {
        private var onSubmitClick: ((pas: String, code: String) -> Unit)? = null
        /**
         * Runs each time the get-code view is tapped; the dialog stays open so the code can be
         * typed afterwards.
         */
        private var onGetAuthCode: (() -> Unit)? = null
        private var mSubmitText : String = "确认"
        private var mTitleText : String = "请输入安全密码"
        private var mPromptText : String = "请输入安全密码"

        //切换验证码方式
        private var mIsCode : Boolean = false

        init {
            setContentView(R.layout.dialog_payment)
            setAnimStyle(BaseDialog.AnimStyle.BOTTOM)
            setGravity(Gravity.BOTTOM)
            setWidth(WindowManager.LayoutParams.MATCH_PARENT)
            setCancelable(true)
        }

        /**
         * Controls both whether the code row is visible and whether submit requires a code.
         */
        fun isCode(isCode: Boolean): Builder {
            this.mIsCode = isCode
            return this
        }

        fun setSubmitText(text: String): Builder {
            this.mSubmitText = text
            return this
        }

        fun setPromptText(text: String): Builder {
            mPromptText = text
            return this
        }

        /**
         * 标题文案
         */
        fun setTitleText(text: String): Builder {
            mTitleText = text
            return this
        }

        fun setOnSubmitClick(fun0: (pas: String, code: String) -> Unit): Builder {
            this.onSubmitClick = fun0
            return this
        }

        //获取验证码
        fun setOnGetAuthCode(fun0: (() -> Unit)): Builder {
            this.onGetAuthCode = fun0
            return this
        }

        override fun create(): BaseDialog {
            // If the root view is missing, no clicks or texts are bound, but the dialog is still
            // created.
            getRoot()?.let {
                val mCloseButton = it.findViewById<Button>(R.id.mCloseButton)
                // This button and the close icon only dismiss the dialog; neither one calls a
                // callback.
                mCloseButton.click { dismiss() }

                val ivClose = it.findViewById<ImageView>(R.id.iv_close)
                ivClose.click { dismiss() }

                val tvCode = it.findViewById<TextView>(R.id.tv_get_code)
                tvCode.click {
                    this@Builder.onGetAuthCode?.invoke()
                }

                val mSubmitButton = it.findViewById<Button>(R.id.mSubmitButton)
                // Validation runs on every tap, so a rejected tap leaves the dialog open for
                // another try.
                mSubmitButton.click {
                    try {
                        val pas =
                            it.findViewById<PasswordEditText>(R.id.et_pwd)
                                .getContentText(errorMsg = "请输入有效安全密码")
                        // Passwords shorter than 6 characters are rejected; for example, "12345"
                        // has length 5 and produces a toast instead of a submit.
                        if (pas.length < 6) {
                            throw NullPointerException("请输入有效安全密码")
                        }

                        // The code is read and checked only when the code row is enabled, and then
                        // at least 4 characters are required.
                        val code = if (mIsCode) it.findViewById<EditText>(R.id.et_code)
                                .getContentText(errorMsg = "请输入正确的验证码") else ""
                        if (mIsCode && code.length < 4) {
                            throw NullPointerException("请输入有效验证码")
                        }
                        // When code mode is off, the callback receives an empty code string.
                        this@Builder.onSubmitClick?.invoke(pas, code)
                        this@Builder.dismiss()
                    } catch (e: Exception) {
                        // Any failure inside the block ends here, so the callback and dismiss are
                        // skipped and the exception message is shown.
                        showToast(e.message)
                    }
                }

                //显示方式
                val clCode = it.findViewById<ConstraintLayout>(R.id.cl_code)
                // The code row is shown or hidden from the flag's value at the moment create()
                // runs.
                clCode.visibility = if (mIsCode) View.VISIBLE else View.GONE

                //修改文案
                val btSubmit = it.findViewById<Button>(R.id.mSubmitButton)
                // This is the same submit button wired above, looked up again only to set its
                // text.
                btSubmit.text = mSubmitText

                val tvTitle = it.findViewById<TextView>(R.id.tv_title)
                tvTitle.text = mTitleText

                val tvPrompt = it.findViewById<TextView>(R.id.tv_prompt)
                tvPrompt.text = mPromptText
            }
            return super.create()
        }

        /**
         * All child views are looked up under this root view.
         */
        private fun getRoot(): View? {
            return findViewById(R.id.view_bg)
        }
    }
}
