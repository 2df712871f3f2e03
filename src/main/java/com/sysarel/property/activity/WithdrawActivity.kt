/*
 * Runs the balance withdrawal screen: it loads the usable balance and a fee rate from
 * PropertyViewModel, shows a live fee as the amount is typed, and submits the amount with the
 * trading password. Observers registered in initData write the rate and balance into the screen.
 * The text watcher in setListener reads the stored rate, so the fee reads 0.00 until the config
 * arrives. Each withdraw result resets the form and fetches the balance again.
 */
package com.sysarel.property.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.sysarel.appcore.base.BaseVMActivity
import com.sysarel.appcore.bean.PayType
import com.sysarel.appcore.dialog.ListSelectDialog
import com.sysarel.appcore.route.navigationActivity
import com.sysarel.appcore.route.path.PropertyPath
import com.sysarel.appcore.ui.BaseTitleBar
import com.sysarel.appcore.utils.click
import com.sysarel.appcore.utils.getContentText
import com.sysarel.appcore.utils.getDouble_2
import com.sysarel.appcore.utils.onFinish
import com.sysarel.appcore.utils.setBackListener
import com.sysarel.appcore.utils.showToast
import com.sysarel.property.R
import com.sysarel.property.vm.PropertyViewModel
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class WithdrawActivity : BaseVMActivity<PropertyViewModel>() {

    /**
     * Fee factor applied to the typed amount; stays 0.0 until the "withdraw_cost" config arrives,
     * or if its value does not parse.
     */
    private var rate: Double = 0.0

    override fun getLayoutResId(): Int = R.layout.activity_withdraw

    override fun initView(savedInstanceState: Bundle?) {

        findViewById<BaseTitleBar>(R.id.titleBar).apply {
            this.centerTextView.setTextColor(ContextCompat.getColor(this@WithdrawActivity,R.color.white))
        }
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).apply {
            // Only pull-to-refresh is used here; this screen has no paging.
            setEnableLoadMore(false)
        }
    }

    override fun initData() {
        viewModel.userAccountData.observe(this, Observer {
            it?.let {

                findViewById<TextView>(R.id.usableNumTv).apply {
                    this.text = it.useBalance.getDouble_2().toString()
                }
            }
        })
        viewModel.configData.observe(this, Observer {
            // A non-numeric config value falls back to 0.0, which makes every shown fee zero.
            rate = it.data.toDoubleOrNull() ?: 0.0
        })
        // After a withdrawal, the fee and amount are cleared and the balance is fetched again so
        // the usable amount shows the new figure.
        viewModel.withdrawResult.observe(this, Observer {
            showToast(it)
            findViewById<TextView>(R.id.feeTv).apply {
                this.text = "0.00"
            }
            findViewById<EditText>(R.id.amountEt).apply {
                this.setText("")
            }
            viewModel.getAccountBean()
        })
        // Both requests go out after the observers above are registered, so their replies are
        // delivered to them.
        viewModel.getAccountBean()
        viewModel.getConfig("withdraw_cost")
    }



    override fun setListener() {
        super.setListener()


        findViewById<SmartRefreshLayout>(R.id.refreshLayout).apply {
            setOnRefreshListener {

                // Refresh only closes the spinner; it does not reload the balance or the rate.
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).onFinish(true)
            }
        }
        findViewById<BaseTitleBar>(R.id.titleBar).setBackListener(this) { action ->
            when (action) {

                // 4: right-hand title action opens the withdraw records
                4 -> {
                    navigationActivity(PropertyPath.WITHDRAW_RECORDS)
                }
            }
        }
        findViewById<TextView>(R.id.allBtn).click {

            val text = findViewById<EditText>(R.id.amountEt)
            val canUse =  findViewById<TextView>(R.id.usableNumTv)

            // Copies the shown usable balance, already cut to two decimals, into the amount field;
            // the text watcher then recomputes the fee.
            text.setText(canUse.text)
        }
        findViewById<EditText>(R.id.amountEt).apply {

            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Empty or unparsable input counts as 0.0; e.g. "100" with rate 0.01 gives a
                    // fee of 1.0, shown through getDouble_2.
                    val amount = s.toString().toDoubleOrNull() ?: 0.0
                    val fee = amount * rate

                    // The activity's view: inside apply, findViewById would search the EditText.
                    this@WithdrawActivity.findViewById<TextView>(R.id.feeTv).apply {
                        this.text = fee.getDouble_2().toString()
                    }
                }

                override fun afterTextChanged(s: Editable?) {

                }
            })
        }
        findViewById<TextView>(R.id.accountTv).click {
        }
        findViewById<TextView>(R.id.confirmBtn).click {
            // An empty field throws its prompt, which is toasted instead of being sent.
            try {
                val amount = findViewById<EditText>(R.id.amountEt).getContentText(errorMsg = "请输入提现数量")
                val pwd = findViewById<EditText>(R.id.pwdEt).getContentText(errorMsg = "请输入交易密码")
                viewModel.withdraw(amount, pwd)
            } catch (e: Exception) {
                showToast(e.message)
            }
        }
    }

    /**
     * 选择支付方式
     */
    private fun showSelectPayType() {

        // Lists every PayType by its nameCn; the picked entry's name and icon are shown as the
        // account.
        ListSelectDialog.Builder<PayType>(this)
            .setList(PayType.values().toMutableList())
            .setConvert { entity->
                entity.nameCn
            }
            .setListener { entity, _ ->
                findViewById<TextView>(R.id.accountTv)?.apply {
                    this.text = entity.nameCn
                }
                findViewById<ImageView>(R.id.accountLogo)?.apply {

                    this.setImageResource(entity.icon)
                }
            }
            .show()
    }
}
