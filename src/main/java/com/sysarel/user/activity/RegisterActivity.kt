/*
 * Handles sign-up: reads phone, SMS code, login password, security password and invite code, then
 * calls the view model's register request. The base class controls SMS sending: canSend must
 * succeed and store the trimmed phone before onSendCode uses it. Registering is refused until the
 * agreement box is ticked and isSendCode from the base class is true. A success message from the
 * view model is shown and the screen closes. Two TextViews get clickable spans, one for the
 * agreement title and one that links to login.
 */
package com.sysarel.user.activity

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.sysarel.appcore.route.navigationActivity
import com.sysarel.appcore.route.path.UserPath
import com.sysarel.appcore.ui.BaseTitleBar
import com.sysarel.appcore.utils.click
import com.sysarel.appcore.utils.getContentText
import com.sysarel.appcore.utils.setBackListener
import com.sysarel.appcore.utils.showToast
import com.sysarel.user.R
import com.sysarel.user.activity.base.SendCodeBaseActivity
import com.sysarel.user.vm.UserEntryViewModel

class RegisterActivity : SendCodeBaseActivity<UserEntryViewModel>() {
    /**
     * Set by canSend() and read by onSendCode(), trimmed like the number registered. It can differ
     * from a number typed later.
     */
    private var phone = ""

    override fun getLayoutResId(): Int = R.layout.activity_register

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setAgreementText()
        setGotoLoginText()
    }

    override fun initData() {

        // Only the success LiveData is observed here. The screen finishes as soon as the message
        // is shown.
        viewModel.onSuccessMutableLive.observe(this, {
            showToast(it)
            finish()
        })
    }

    override fun setListener() {
        super.setListener()
        findViewById<BaseTitleBar>(R.id.titlebar).setBackListener(this)
        findViewById<TextView>(R.id.mConfirmButton).click {
            // The agreement check runs before any field is read, so it is the first message the
            // user sees.
            if (!findViewById<CheckBox>(R.id.cb_agreement).isChecked)
                return@click showToast("请查看并同意协议")
            try {
                // This local value shadows the field and is trimmed, as the one the code was sent
                // to.
                val phone = findViewById<EditText>(R.id.et_phone).getContentText(errorMsg = "请输入手机号码").trim()
                val code = findViewById<EditText>(R.id.et_code).getContentText(errorMsg = "请输入手机验证码")
                val pwd = findViewById<EditText>(R.id.et_pwd).getContentText(errorMsg = "请输入登录密码")
                val payPwd = findViewById<EditText>(R.id.et_pay_pwd).getContentText(errorMsg = "请输入6位数安全密码")
                val invite = findViewById<EditText>(R.id.et_invite).getContentText(errorMsg = "请输入邀请码")
                // This check runs after all five fields are read. So an empty field is reported
                // before a missing code send.
                if (!isSendCode)
                    throw NullPointerException("请先发送验证码")
                // The argument order (phone, pwd, code, invite, payPwd) differs from the order the
                // fields are read.
                viewModel.onRegister(phone, pwd, code, invite, payPwd)
            } catch (exception: Exception) {
                // Any exception raised in the block, including the one thrown when no code has
                // been sent, ends up here. Its message is shown as a toast.
                showToast(exception.message)
            }
        }
    }

    override fun onSendCode(autoToken: String) {
        // Uses the phone stored by the last successful canSend, not the field's current text. The
        // timer starts right after the request is made, without waiting for its result.
        viewModel.getSmsCode(phone, "1", autoToken)
        startTimer()
    }

    override fun canSend(): Boolean {
        return try {
            // The field is only overwritten when reading succeeds. On failure it keeps the earlier
            // value and false is returned.
            phone = findViewById<EditText>(R.id.et_phone).getContentText(errorMsg = "请输入手机号码").trim()
            true
        } catch (exception: Exception) {
            showToast(exception.message)
            false
        }
    }

    private fun setAgreementText() {

        SpannableString("选择注册即表示同意《再生贝服务协议》").apply spannable@{
            // The span starts at index 9 and runs to the end. The nine characters before the
            // bracket are plain, so only the bracketed agreement title from 《 onward is styled and
            // clickable.
            setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {


                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = ContextCompat.getColor(this@RegisterActivity, R.color.text_default_color)
                    // Removes the default link underline, leaving only the color change.
                    ds.isUnderlineText = false
                }
            }, 9, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            findViewById<TextView>(R.id.tv_agreement).apply {
                text = this@spannable
                // ClickableSpan receives taps only when the TextView has a LinkMovementMethod. The
                // transparent highlight hides the pressed-link background.
                movementMethod = LinkMovementMethod.getInstance()
                highlightColor = Color.TRANSPARENT
            }
        }
    }

    private fun setGotoLoginText() {
        // Offset 6 skips the five-character question plus the full-width space, so only the last
        // three characters form the login link.
        SpannableString("已有账号？　去登录").apply spannable@{
            setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {

                    // Opens the login route without finishing this screen.
                    navigationActivity(UserPath.USER_LOGIN)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = ContextCompat.getColor(this@RegisterActivity, R.color.text_button_color_1)
                    ds.isUnderlineText = false
                }
            }, 6, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

            findViewById<TextView>(R.id.tv_goto_login).apply {
                text = this@spannable
                movementMethod = LinkMovementMethod.getInstance()
                highlightColor = Color.TRANSPARENT
            }
        }
    }
}
