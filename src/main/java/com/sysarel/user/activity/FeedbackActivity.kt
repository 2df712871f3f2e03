/*
 * Collects a feedback title and content, validates them, and submits them through
 * FeedbackViewModel.pushFeedback. A success signal from onSuccessMutableLive shows a toast and
 * empties both fields for a new entry. The title bar's right button opens the feedback record
 * screen. A watcher keeps a character counter in step with the content field.
 */
package com.sysarel.user.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.lifecycle.Observer
import com.sysarel.appcore.base.BaseVMActivity
import com.sysarel.appcore.route.navigationActivity
import com.sysarel.appcore.route.path.UserPath
import com.sysarel.appcore.utils.click
import com.sysarel.appcore.utils.getContentText
import com.sysarel.appcore.utils.setBackListener
import com.sysarel.appcore.utils.showToast
import com.sysarel.user.R
import com.sysarel.user.vm.FeedbackViewModel
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import kotlinx.android.synthetic.main.activity_feed_back.*

class FeedbackActivity : BaseVMActivity<FeedbackViewModel>() {

    override fun getLayoutResId(): Int {
        return R.layout.activity_feed_back
    }


    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun initData() {
        viewModel.onSuccessMutableLive.observe(this, Observer {
            showToast("提交成功")
            // Clearing the content field also fires the content watcher, which resets the counter
            // to "0/200".
            et_feed_back_title.setText("")
            et_feed_back_content.setText("")
        })

    }


    override fun setListener() {
        super.setListener()
        titlebar.setBackListener(this) {
            // 标题栏动作 4 打开反馈记录
            if (it == CommonTitleBar.ACTION_RIGHT_BUTTON) {
                navigationActivity(UserPath.USER_FEED_BACK_RECORD)
            }
        }

        et_feed_back_content.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val text = s.toString()
                tv_content_num.text = text.length.toString() + "/200"
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        btn_submit.click {

            // Any exception thrown in this block, including those from getContentText, has its
            // message passed to showToast, and pushFeedback is then not reached.
            try {
                val title = et_feed_back_title.getContentText(errorMsg = "请填写反馈标题")
                val content = et_feed_back_content.getContentText(errorMsg = "请填写反馈内容")
                // The range is inclusive: 9 characters are rejected, 10 and 200 are accepted, and
                // 201 is rejected. The exception type only carries the message to the catch below.
                if (content.length !in 10..200) {
                    throw(NullPointerException("反馈内容在字数在10~200之间"))
                }
                viewModel.pushFeedback(title, content)
            } catch (e: Exception) {
                showToast(e.message)
            }

        }
    }
}
