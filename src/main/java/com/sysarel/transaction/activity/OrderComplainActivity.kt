/*
 * Collects complaint text for one order, submits it through complainTrade, and closes the screen
 * once the view model reports a result. The order id comes from the intent in initData, and "0" is
 * used when the intent or extra is missing. On submit, the field is read at click time and its
 * text is sent together with that id. A live counter shows the current length against 200 while
 * the user types.
 */
package com.sysarel.transaction.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import com.sysarel.appcore.base.BaseVMActivity
import com.sysarel.appcore.constant.Constant
import com.sysarel.appcore.ui.BaseTitleBar
import com.sysarel.appcore.utils.click
import com.sysarel.appcore.utils.getContentText
import com.sysarel.appcore.utils.setBackListener
import com.sysarel.appcore.utils.showToast
import com.sysarel.transaction.R
import com.sysarel.transaction.vm.TransactionViewModel

class OrderComplainActivity : BaseVMActivity<TransactionViewModel>() {
    private var orderId: String = "0"

    override fun getLayoutResId(): Int {
        return R.layout.activity_order_complain
    }

    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun initData() {
        orderId = intent?.getStringExtra(Constant.ROUTE_KEY_ARG) ?: "0"
        // Any emitted result, null included, shows a toast (falling back to the default text) and
        // then finishes the activity, so only one complaint is sent per visit to this screen.
        viewModel.resultStrData.observe(this) {
            showToast(it ?: "操作成功")
            finish()
        }

    }

    override fun setListener() {
        super.setListener()
        findViewById<BaseTitleBar>(R.id.titleBar).setBackListener(this)
        findViewById<EditText>(R.id.et_feed_back_content).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                p0: CharSequence?,
                p1: Int,
                p2: Int,
                p3: Int,
            ) {
            }

            override fun onTextChanged(
                p0: CharSequence?,
                p1: Int,
                p2: Int,
                p3: Int,
            ) {
                val content = p0.toString()
                // The counter only displays the length, so 57 characters shows "57/200". This
                // listener does not enforce the limit itself.
                findViewById<TextView>(R.id.tv_content_num).text = content.length.toString() + "/200"
            }

            override fun afterTextChanged(p0: Editable?) {
            }

        })
        findViewById<TextView>(R.id.btn_submit).click {
            try {
                // If getContentText throws, its message is shown as a toast and complainTrade is
                // not called.
                val content = findViewById<EditText>(R.id.et_feed_back_content).getContentText(errorMsg = "请填写反馈内容")
                viewModel.complainTrade(
                    orderId, content
                )
            } catch (e: Exception) {
                showToast(e.message)
            }
        }
    }
}
