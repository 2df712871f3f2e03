/*
 * Lets the user change their nickname; the signature input is hidden on this screen. Each time the
 * screen resumes, the nickname field is refilled from the user cached by UserManager. Submit sends
 * the field text to the view model. When updateSuccess emits, its value is shown as a toast and
 * the screen closes.
 */
package com.sysarel.user.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import com.sysarel.appcore.base.BaseVMActivity
import com.sysarel.appcore.bean.UserBean
import com.sysarel.appcore.manager.UserManager
import com.sysarel.appcore.utils.click
import com.sysarel.appcore.utils.setBackListener
import com.sysarel.appcore.utils.showToast
import com.sysarel.user.R
import com.sysarel.user.vm.UserInfoModel
import kotlinx.android.synthetic.main.activity_edit_user_info.*

class EditUserInfoActivity :
    BaseVMActivity<UserInfoModel>() {

    override fun getLayoutResId(): Int {
        return R.layout.activity_edit_user_info
    }

    override fun initView(savedInstanceState: Bundle?) {
        // These four views stay hidden, but the signature watcher set up in setListener still
        // updates tv_content_num as text changes.
        tv_signature_content.isVisible = false
        et_signature.isVisible = false
        tv_signature_describe.isVisible = false
        tv_content_num.isVisible = false
    }


    override fun initData() {
        viewModel.updateSuccess.observe(this, Observer {
            showToast(it)
            finish()
        })
    }

    // Built lazily, so the lambda is only created on its first call from onResume, when the views
    // exist.
    private val userLoader: (bean: UserBean) -> Unit by lazy {
        { bean ->
            val nickName = bean.nickName ?: ""
            et_nick_name.setText(nickName)
            if (nickName.isNotEmpty()) {
                // Puts the cursor after the last character, so "Tom" selects index 3. It is
                // skipped for an empty name.
                et_nick_name.setSelection(nickName.length)
            }
        }
    }

    override fun setListener() {
        super.setListener()
        // 返回
        titleBar.setBackListener(this)

        // 监听签名输入
        et_signature.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val text = s.toString()
                // For example "hello" shows "5/200". Nothing here enforces the 200.
                tv_content_num.text = text.length.toString() + "/200"
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        btn_submit.click {
            val name = et_nick_name.text.toString()
            // The text is sent untrimmed and unchecked, so an empty string also reaches
            // updateNickName.
            viewModel.updateNickName(name)
        }
    }


    override fun onResume() {
        super.onResume()
        // Runs on every resume, so unsaved typing is replaced by the cached nickname. If no user
        // is cached, the field is left as it was.
        UserManager.getUserInfo()?.let {
            userLoader(it)
        }
    }

}
