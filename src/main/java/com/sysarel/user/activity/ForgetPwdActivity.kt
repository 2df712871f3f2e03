/*
 * Resets a forgotten password through an SMS code, using SendCodeBaseActivity for the send-code
 * flow. canSend reads and stores the phone number, then onSendCode requests the code and starts
 * the timer. The confirm button checks four fields, requires that a code was sent, and requires
 * both passwords to match before calling onForgetPwd. A success message is shown as a toast and
 * the screen closes.
 */
package com.sysarel.user.activity

import android.text.TextUtils
import androidx.lifecycle.Observer
import com.sysarel.appcore.utils.click
import com.sysarel.appcore.utils.getContentText
import com.sysarel.appcore.utils.setBackListener
import com.sysarel.appcore.utils.showToast
import com.sysarel.user.R
import com.sysarel.user.activity.base.SendCodeBaseActivity
import com.sysarel.user.vm.UserEntryViewModel
import kotlinx.android.synthetic.main.activity_forget_pwd.*

class ForgetPwdActivity : SendCodeBaseActivity<UserEntryViewModel>() {

    override fun getLayoutResId(): Int {
        return R.layout.activity_forget_pwd
    }


    override fun setListener() {
        super.setListener()
        titlebar.setBackListener(this)
        mConfirmButton.click {
            try {
                val phone = et_phone.getContentText(errorMsg = "请输入手机号码")
                val code = et_code.getContentText(errorMsg = "请输入验证码")
                val newPwd = et_pwd.getContentText(errorMsg = "请输入密码")
                val pwdLast = et_pwd_last.getContentText(errorMsg = "请在次输入密码")

                // This check runs after the field reads, so empty-field messages take priority
                // over the missing-code message.
                if (!isSendCode) {
                    throw(NullPointerException("请先发送验证码"))
                }
                // Compares by content, so "abc" against "abd" is rejected.
                if (!TextUtils.equals(newPwd, pwdLast)) {
                    throw(NullPointerException("两次输入的密码不相同"))
                }
                // Uses the phone read at confirm time, not the stored phone used for the SMS
                // request. If the user edits the number after sending, the two differ.
                viewModel.onForgetPwd(phone, code, newPwd)
            } catch (e: Exception) {
                showToast(e.message)
            }
        }
    }

    override fun initData() {
        viewModel.onSuccessMutableLive.observe(this, Observer {
            showToast(it)
            finish()
        })

    }

    // Holds the number captured by canSend and stays empty until canSend succeeds.
    private var phone: String = ""

    override fun onSendCode(autoToken: String) {
        // Passes the stored phone, the literal "2" and autoToken. The timer starts right away
        // without waiting for the request result.
        viewModel.getSmsCode(phone, "2", autoToken)
        startTimer()
    }

    override fun canSend(): Boolean {
        try {
            phone = et_phone.getContentText(errorMsg = "请输入手机号码")
            return true
        } catch (e: Exception) {
            showToast(e.message)
        }
        return false
    }
}
