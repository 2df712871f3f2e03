/*
 * Changes the login password after SMS code verification. Code sending and the countdown come from
 * SendCodeBaseActivity. The confirm handler reads and checks the inputs in a fixed order. The
 * first failed check throws an exception, and its message is shown as a toast. After a successful
 * update the user is logged out.
 */
package com.sysarel.user.activity

import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView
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

/**
 * 修改登录密码
 */
class UpdateLoginPwdActivity : SendCodeBaseActivity<UserInfoModel>() {
    /**
     * Read once, on first use; with no user, the phone label stays empty and an empty phone number
     * is sent for the code.
     */
    private val userInfo: UserBean? by lazy { UserManager.getUserInfo() }
    override fun getLayoutResId(): Int = R.layout.activity_update_login_pwd

    override fun initData() {
        findViewById<TextView>(R.id.phoneTv).text = userInfo?.customerPhone
        viewModel.updateSuccess.observe(this) {
            showToast("登录密码修改成功")
            UserManager.loginOut()
        }
    }

    override fun setListener() {
        super.setListener()
        findViewById<BaseTitleBar>(R.id.titleBar).setBackListener(this)
        findViewById<TextView>(R.id.mConfirmButton).click {
            try {
                val oldPwd = findViewById<EditText>(R.id.et_old_password).getContentText(errorMsg = "请输入旧密码")
                val newPwd = findViewById<EditText>(R.id.et_password).getContentText(errorMsg = "请输入新密码")
                val lastPwd = findViewById<EditText>(R.id.et_last_password).getContentText(errorMsg = "请再次输入新密码")
                // This check comes after the three password fields, so an empty password field is
                // reported before an unsent code.
                if (!isSendCode) throw NullPointerException("请先发送验证码")
                val code = findViewById<EditText>(R.id.et_code).getContentText(errorMsg = "请输入验证码")
                // Runs only once every field is filled, so a mismatch such as abc against abd is
                // the last error reported.
                if (!TextUtils.equals(newPwd, lastPwd)) throw NullPointerException("两次输入的新密码不相同")
                viewModel.updateLoginPassword(oldPwd, newPwd, code)
            }catch (e:Exception){
                showToast(e.message)
            }
        }
    }

    /**
     * 发送验证码
     */
    override fun onSendCode(autoToken: String) {
        viewModel.getSmsCode(userInfo?.customerPhone?:"", "3",autoToken)
        // The countdown starts as soon as the request is made, without waiting for its result.
        startTimer()
    }
}
