/*
 * Login screen: a captcha image is loaded on start and on tap, phone and password go to the view
 * model, and its success and error LiveData drive the result. Success opens the main activity and
 * closes this one; any failure hides the loading dialog, shows the message and fetches a fresh
 * captcha.
 */
package com.sysarel.user.activity

import android.os.Bundle

import com.sysarel.appcore.base.BaseVMActivity
import com.sysarel.appcore.route.navigationActivity
import com.sysarel.appcore.route.path.UserPath
import com.sysarel.appcore.utils.click
import com.sysarel.appcore.utils.getContentTextMsg
import com.sysarel.appcore.utils.showToast
import com.sysarel.user.R
import com.sysarel.user.vm.UserEntryViewModel

import kotlinx.android.synthetic.main.activity_login.*

/**
 * 用户登录页面
 */
class LoginActivity : BaseVMActivity<UserEntryViewModel>() {

    override fun initView(savedInstanceState: Bundle?) {

    }

    override fun initData() {
        viewModel.captchaData.observe(this) {
            mCodeIcon.setImageBitmap(it)
        }
        viewModel.loginData.observe(this) {
            dismissLoading()
            // finish removes the login screen from the back stack so Back from the main screen
            // does not return here.
            navigationActivity("/app/mainActivity")
            finish()
        }
        // A failed attempt makes the shown captcha stale, so a new one is requested along with the
        // error toast.
        viewModel.loginError.observe(this) { errorMsg ->
            viewModel.getCaptcha()
            dismissLoading()
            showToast(errorMsg.errMsg)
        }
        viewModel.getCaptcha()
    }

    override fun setListener() {
        mCodeIcon.click {
            viewModel.getCaptcha()
        }
        tv_forget.click {
            navigationActivity(UserPath.USER_FORGET)
        }
        tv_register.click {
            navigationActivity(UserPath.USER_REGISTER)
        }
        cl_register.click {
            navigationActivity(UserPath.USER_REGISTER)
        }
        tv_send.click {
            showLoading()
            // Exceptions from reading the fields or starting the login reach neither login
            // LiveData, so the loading dialog is closed here and the exception message is toasted.
            try {
                val phone = et_phone.getContentTextMsg()
                val password = et_pwd.getContentTextMsg()
                viewModel.onLogin(phone, password, "code")
            } catch (e: Exception) {
                dismissLoading()
                showToast(e.message)
                viewModel.getCaptcha()
            }
        }
    }

    override fun getLayoutResId(): Int = R.layout.activity_login
}
