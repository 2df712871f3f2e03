/*
 * Changes the user's pay password after SMS verification. The confirm button reads the new
 * password twice and the code, checks that a code was sent and that both passwords match, then
 * calls updateTradPassword on the view model. Any thrown validation message is shown as a toast. A
 * value from updateSuccess shows its message and closes the screen.
 */
package com.sysarel.user.activity

import android.os.Bundle
import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import com.sysarel.appcore.bean.UserBean
import com.sysarel.appcore.manager.UserManager
import com.sysarel.appcore.ui.BaseTitleBar
import com.sysarel.appcore.utils.click
import com.sysarel.appcore.utils.getContentText
import com.sysarel.appcore.utils.setBackListener
import com.sysarel.appcore.utils.showToast
import com.sysarel.user.R
import com.sysarel.user.activity.base.SendCodeBaseActivity
import com.sysarel.user.vm.UserInfoModel

class UpdatePayPwdActivity : SendCodeBaseActivity<UserInfoModel>() {

    /**
     * Read once on first use and may be null, in which case the phone label stays empty.
     */
    private val userInfo: UserBean? by lazy { UserManager.getUserInfo() }

    override fun getLayoutResId(): Int = R.layout.activity_update_pay_pwd

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        findViewById<BaseTitleBar>(R.id.titleBar).setBackListener(this)
        findViewById<TextView>(R.id.phoneTv).text = userInfo?.customerPhone
        val mConfirmButton = findViewById<TextView>(R.id.mConfirmButton)
        mConfirmButton.click {
            // Validation failures are thrown and shown to the user as a toast
            try {
                val newPassword = findViewById<EditText>(R.id.et_password).getContentText(errorMsg = "请输入新密码")
                val confirmPassword = findViewById<EditText>(R.id.et_last_password).getContentText(errorMsg = "请再次输入新密码")
                // Checked after both password fields but before the code field, so an unsent code
                // is reported ahead of an empty code.
                if (!isSendCode) {
                    throw NullPointerException("请先发送验证码")
                }
                val code = findViewById<EditText>(R.id.et_code).getContentText(errorMsg = "请输入验证码")
                if (!TextUtils.equals(newPassword, confirmPassword)) {
                    throw NullPointerException("两次输入的新密码不相同")
                }
                viewModel.updateTradPassword(newPassword, code)
            } catch (e: Exception) {
                showToast(e.message)
            }

        }
    }

    override fun initData() {
        viewModel.updateSuccess.observe(this, Observer<String> { message ->
            showToast(message)
            finish()
        })
    }

    override fun onSendCode(autoToken: String) {
        // With no stored user, an empty phone is still sent and the timer still starts.
        val phone = userInfo?.customerPhone ?: ""
        viewModel.getSmsCode(phone, "4", autoToken)
        startTimer()
    }
}
