/*
 * Shows the account's useDus balance, previews a fee while an amount is typed, and submits that
 * amount with a payment password through repeatPoint. The balance is loaded on every onResume, on
 * pull-to-refresh and after each result message. Each load ends the refresh spinner, marked as a
 * success or a failure. resultStrData drives the step after a submit: it clears both inputs and
 * reloads the balance.
 */
package com.sysarel.transaction.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.sysarel.appcore.base.BaseVMActivity
import com.sysarel.appcore.dialog.PaymentPasswordDialog
import com.sysarel.appcore.ui.BaseTitleBar
import com.sysarel.appcore.utils.click
import com.sysarel.appcore.utils.getContentText
import com.sysarel.appcore.utils.getDouble_4
import com.sysarel.appcore.utils.onFinish
import com.sysarel.appcore.utils.setBackListener
import com.sysarel.appcore.utils.showToast
import com.sysarel.transaction.R
import com.sysarel.transaction.vm.TransactionViewModel

class IntegralAfterVotingActivity : BaseVMActivity<TransactionViewModel>() {
    override fun getLayoutResId(): Int {
        return R.layout.activity_integral_after_voting
    }

    override fun initView(savedInstanceState: Bundle?) {

    }

    override fun initData() {
        // A loaded account updates the balance text and finishes the refresh as a success.
        viewModel.userAccountData.observe(this) { it ->
            findViewById<TextView>(R.id.integral_value).text = it.useDus.getDouble_4()
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).onFinish(true)
        }
        // An error only finishes the refresh as failed, so the previous balance stays on screen.
        viewModel.userAccountDataErr.observe(this) { it ->
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).onFinish(false)
        }
        // Any result message counts as completion. It is shown as a toast, the editNum and editPwd
        // fields are cleared, and the balance is reloaded so it reflects the change.
        viewModel.resultStrData.observe(this) {
            showToast(it)
            findViewById<EditText>(R.id.editNum).setText("")
            findViewById<EditText>(R.id.editPwd).setText("")
            getData()
        }
    }


    override fun setListener() {
        super.setListener()
        findViewById<BaseTitleBar>(R.id.titleBar).setBackListener(this)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            getData()
        }
        findViewById<EditText>(R.id.editNum).addTextChangedListener(object : android.text.TextWatcher {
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
                val s = p0.toString()
                // Text that is not a number, such as an empty field or ".", counts as 0.0, so the
                // preview shows zero instead of throwing. For example, typing 2.5 gives 7.5 before
                // formatting.
                val temp = s.toDoubleOrNull() ?: 0.0
                // The fee shown is three times the entered amount
                findViewById<TextView>(R.id.poundage_value).text = (temp * 3).getDouble_4()
            }

            override fun afterTextChanged(p0: Editable?) {
            }
        })
        findViewById<TextView>(R.id.tv_submit).click {
            try {
                // If getContentText throws, the catch shows its message as a toast and no dialog
                // opens.
                val num = findViewById<EditText>(R.id.editNum).getContentText(errorMsg = "请输入复投数量")
                PaymentPasswordDialog.Builder(this)
                    .setOnSubmitClick {
                        // num is read when the button is pressed, so edits made while the dialog
                        // is open are not sent. it is the value the dialog passes on submit.
                        viewModel.repeatPoint(num, it)
                    }.create().show()
            } catch (e: Exception) {
                showToast(e.message)
            }
        }
    }


    override fun onResume() {
        super.onResume()
        // initData never requests the balance, so this is where the first load happens, and it
        // repeats whenever the screen returns to the foreground.
        getData()
    }

    private fun getData() {
        viewModel.getAccountBean()
    }
}
