/*
 * Runs a support-fund screen where the user enters an RCC amount, sees its yuan equivalent, and
 * passes through three dialogs before a loan request is submitted through PropertyViewModel.
 * onResume and pull-to-refresh call getNetworkData. Its results come back through LiveData
 * observers registered in initData, which fill the header, cache the unit price, available coin
 * and exchange rate, and rebuild the notice flipper. The button checks the input against the
 * cached coin balance, then opens the frozen-tips dialog; confirming it requests a multiple, whose
 * arrival opens the ticker dialog and then the success dialog, whose confirm submits the loan.
 */
package com.sysarel.property.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewFlipper
import com.sysarel.appcore.base.BaseVMActivity
import com.sysarel.appcore.bean.NoticeBean
import com.sysarel.appcore.constant.Constant
import com.sysarel.appcore.route.bean.WebMessageBean
import com.sysarel.appcore.route.navigationActivity
import com.sysarel.appcore.route.path.MessagePath
import com.sysarel.appcore.ui.BaseTitleBar
import com.sysarel.appcore.utils.click
import com.sysarel.appcore.utils.doubleTo
import com.sysarel.appcore.utils.getCompatColor
import com.sysarel.appcore.utils.onFinish
import com.sysarel.appcore.utils.setBackListener
import com.sysarel.appcore.utils.showToast
import com.sysarel.property.R
import com.sysarel.property.dialog.FrozenTipsDialog
import com.sysarel.property.dialog.MultipleSuccessDialog
import com.sysarel.property.dialog.MultipleTickerDialog
import com.sysarel.property.vm.PropertyViewModel
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class SupportFundActivity : BaseVMActivity<PropertyViewModel>() {
    //当前1u  = rmbToUsdtRate元
    override fun getLayoutResId() = R.layout.activity_support_fund
    /**
     * Cached from rmbValue; onTextChanged multiplies the entered amount by it. It stays 0.0 until
     * header data arrives, so the equivalent reads 0.00元 until then.
     */
    private var needUseMoneyNum = 0.0//当前数量需要的钱
    /**
     * Balance the entered amount is checked against in the button handler; 0.0 when useCoin is
     * missing, so any positive amount is refused.
     */
    private var useCoinNum = 0.0 //可用RCC数量
    /**
     * Default also used when the config value is missing or not numeric; it is the divisor in
     * showMultipleSuccessDialog.
     */
    private var rmbToUsdtRate = 6.5 //usdt汇率

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
    }

    override fun initData() {
        // Same format that onTextChanged writes, shown before any input.
        findViewById<TextView>(R.id.equalNumTv).text = "0.00元"
        // Fires after the title bar's right text calls getNoticeList(6); only the first notice is
        // opened as the rules page, and an empty or null list does nothing.
        viewModel.noticeListData.observe(this) {
            if (!it.isNullOrEmpty()) {
                navigationActivity(
                    MessagePath.MESSAGE_DETAILS,
                    Constant.ROUTE_KEY_ARG to WebMessageBean(
                        content = it[0].noticeContent,
                        title = "扶持金规则"
                    )
                )
            }
        }
        viewModel.configData.observe(this) {
            // For example "7.2" gives 7.2, while "abc" or null falls back to 6.5.
            rmbToUsdtRate = it?.data?.toDoubleOrNull() ?: 6.5
        }
        viewModel.resultLoanTopData.observe(this) {
            // Ends the refresh animation on every header response, including ones started from
            // onResume.
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).onFinish(true)
            needUseMoneyNum = it?.rmbValue.doubleTo(2)?.toDoubleOrNull() ?: 0.0
            useCoinNum = it?.useCoin.doubleTo(2)?.toDoubleOrNull() ?: 0.0

            findViewById<TextView>(R.id.priceTv).text = "￥${it?.rmbValue.doubleTo(4, 2)}"
            findViewById<TextView>(R.id.totalNumTv).text = it?.rcc.doubleTo(4, 2)
            findViewById<TextView>(R.id.usableNumTv).text = it?.useCoin.doubleTo(4, 2)
            findViewById<TextView>(R.id.voucherNumTv).text = it?.useMoney.doubleTo(4, 2)
            findViewById<EditText>(R.id.voucherEt).setText(it?.needUseMoney.doubleTo(2))
            // showMultipleSuccessDialog strips "元" from this text and parses it, so the text must
            // stay a number followed by 元.
            findViewById<TextView>(R.id.rideNumTv).text = "${it?.rmbValue.doubleTo(2)}元"
            initFlipperData(it?.notices)
        }
        viewModel.resultLoanFactor.observe(this) {
            // The formatted multiple is shown in the ticker dialog and later passed on to the
            // success dialog.
            showMultipleTickerDialog(it.doubleTo(1, 1))
        }
        viewModel.resultSubmitLoan.observe(this) {
            showToast("客服审核后，48小时内到账")
            getNetworkData()
            // Clearing the field fires onTextChanged, which parses the empty text as 0 and resets
            // the equivalent to 0.00元.
            findViewById<EditText>(R.id.limitEt).setText("")
        }
    }

    override fun setListener() {
        super.setListener()
        findViewById<BaseTitleBar>(R.id.titleBar).setBackListener(this)
        findViewById<BaseTitleBar>(R.id.titleBar).rightTextView.click {
            viewModel.getNoticeList(6)
        }
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            getNetworkData()
        }
        findViewById<EditText>(R.id.limitEt).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Empty or non-numeric text counts as 0; for example "3" with needUseMoneyNum 13.0
                // gives 39.0 before formatting.
                val limitNum = s.toString().toDoubleOrNull() ?: 0.00
                findViewById<TextView>(R.id.equalNumTv).text =
                    "${(limitNum * needUseMoneyNum).doubleTo(2)}元"
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        findViewById<TextView>(R.id.getMultipleBtn).click {
            val limitNum = findViewById<EditText>(R.id.limitEt).text.toString().toDoubleOrNull() ?: 0.00
            // Blank text also parses to 0, so this check must come before the zero check to get
            // its own message.
            if (findViewById<EditText>(R.id.limitEt).text.toString().isBlank()) {
                showToast("请输入额度")
                return@click
            }
            if (limitNum == 0.00) {
                showToast("额度不能为0")
                return@click
            }
            // The check is strictly less-than: with useCoinNum 5.0, an entry of 6 is refused and 5
            // passes.
            if (useCoinNum < limitNum) {
                showToast("RCC余额不足，请获取更多的RCC")
                return@click
            }
            // Double.toString turns an entry of "5" into "5.0"; that string is what getLoanFactor
            // receives.
            showFrozenTipsDialog(limitNum.toString())
        }
    }

    private fun getNetworkData() {
        // Both requests run on each call, so the rate is fetched again with every header refresh.
        viewModel.getLoanTopData()//获取头部数据
        viewModel.getConfig("exchange_rate")
    }


    /**
     * 初始化公告数据
     */
    private fun initFlipperData(notices: List<NoticeBean>?) {
        // Views are removed first so that repeated header responses do not pile up notice
        // children.
        findViewById<ViewFlipper>(R.id.mFlipper).removeAllViews()
        if (notices.isNullOrEmpty()) {
            findViewById<ViewFlipper>(R.id.mFlipper).stopFlipping()
            // All three notice views are hidden or shown together, and only when their state
            // actually changes.
            if (findViewById<View>(R.id.noticeBgView).visibility != View.GONE) {
                findViewById<View>(R.id.noticeBgView).visibility = View.GONE
                findViewById<ImageView>(R.id.iconNotice).visibility = View.GONE
                findViewById<ViewFlipper>(R.id.mFlipper).visibility = View.GONE
            }
            return
        } else {
            if (findViewById<View>(R.id.noticeBgView).visibility != View.VISIBLE) {
                findViewById<View>(R.id.noticeBgView).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iconNotice).visibility = View.VISIBLE
                findViewById<ViewFlipper>(R.id.mFlipper).visibility = View.VISIBLE
            }
        }
        // One vertically centred TextView is added per notice, each filling the flipper.
        for (item in notices) {
            val textView = TextView(this)
            textView.id = View.generateViewId()
            textView.text = item.content

            val layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                Gravity.CENTER_VERTICAL
            )
            textView.textSize = 13f
            textView.gravity = Gravity.CENTER_VERTICAL
            textView.setTextColor(getCompatColor(R.color.text_default_color))
            findViewById<ViewFlipper>(R.id.mFlipper).addView(textView, layoutParams)
        }

        // Auto-flipping needs more than one child; a single notice stays still, and any earlier
        // flipping is stopped.
        if (notices.size > 1) {
            findViewById<ViewFlipper>(R.id.mFlipper).startFlipping()
        } else {
            if (findViewById<ViewFlipper>(R.id.mFlipper).isFlipping) {
                findViewById<ViewFlipper>(R.id.mFlipper).stopFlipping()
            }
        }

    }

    /**
     * 冻结提示Dialog
     */
    private fun showFrozenTipsDialog(frozenNum: String) {
        FrozenTipsDialog.Builder(this)
            .setFrozenNum(frozenNum)
            .setOnSubmitClick {
                // The result comes back through the resultLoanFactor observer, which opens the
                // ticker dialog.
                viewModel.getLoanFactor(frozenNum)
            }.show()
    }

    private fun showMultipleTickerDialog(multipleNum: String) {
        MultipleTickerDialog.Builder(this).setMultipleNum(multipleNum)
            .setOnSubmitClick {
                showMultipleSuccessDialog(multipleNum)
            }.show()
    }

    /**
     * The payout is the multiple times the per-unit yuan price parsed back from rideNumTv, divided
     * by rmbToUsdtRate, to 4 decimals; for example 2.0 × 13.00 / 6.5 gives 4.0000. multipleNum
     * must be numeric, or this throws.
     */
    private fun showMultipleSuccessDialog(multipleNum: String) {
        MultipleSuccessDialog.Builder(this).setMultipleNum(
            multipleNum,
            (multipleNum.toDouble() * (findViewById<TextView>(R.id.rideNumTv).text.toString()
                .replace("元", "")
                .toDoubleOrNull()
                ?: 0.00) / rmbToUsdtRate).doubleTo(4)
        )
            .setOnSubmitClick {
                // Success is handled by the resultSubmitLoan observer: it shows a toast, refreshes
                // data and clears the input.
                viewModel.submitLoan()
            }
            .show()
    }

    override fun onResume() {
        super.onResume()
        // Runs each time the screen comes to the foreground, including the first time, after
        // initData has registered the observers.
        getNetworkData()//获取数据
    }

    override fun onDestroy() {
        // Stops the flipper's automatic flipping before the activity is torn down.
        if (findViewById<ViewFlipper>(R.id.mFlipper).isFlipping) {
            findViewById<ViewFlipper>(R.id.mFlipper).stopFlipping()
        }
        super.onDestroy()
    }
}
