/*
 * Shows a paged list of trade orders in which each row has a button that opens a bottom sheet for
 * matching that order. Pages are requested through onLoadData into the view model's getTradeList,
 * and the observers set up in initData feed each page back into the list. Once a match result
 * arrives, those observers also close the sheet and reload the list. The sheet needs the user's
 * trade charge, and the SMS code button runs a captcha and then starts a TimeCount that locks the
 * button through the shared tvCode field.
 */
package com.sysarel.transaction.activity

import android.app.Dialog
import android.os.CountDownTimer
import android.util.Log
import android.view.Gravity
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sysarel.appcore.base.BaseListActivity
import com.sysarel.appcore.bean.TradeOrderType
import com.sysarel.appcore.constant.Constant
import com.sysarel.appcore.manager.DXCaptchaManager
import com.sysarel.appcore.manager.UserManager
import com.sysarel.appcore.route.navigationActivity
import com.sysarel.appcore.route.path.TransactionPath
import com.sysarel.appcore.ui.BaseTitleBar
import com.sysarel.appcore.utils.click
import com.sysarel.appcore.utils.doubleTo
import com.sysarel.appcore.utils.isEmpty
import com.sysarel.appcore.utils.setBackListener
import com.sysarel.appcore.utils.showToast
import com.sysarel.transaction.R
import com.sysarel.transaction.bean.TradeOrderBean
import com.sysarel.transaction.vm.TransactionViewModel

class TradeCenterActivity : BaseListActivity<TradeOrderBean, TransactionViewModel>() {

    private var dialog: Dialog? = null
    /**
     * A value of -1.0 marks the charge as unknown, and showBuyDialog refuses to build the sheet
     * while it is negative.
     */
    private var rate: Double = -1.0
    override fun getLayoutResId(): Int {
        return R.layout.activity_sales_center
    }

    override fun getAdapter(): BaseQuickAdapter<TradeOrderBean, BaseViewHolder> {
        // Amount, price and total are each shown to 4 places, e.g. amount 2.5 at price 3 gives a
        // total of 7.5. Only the icon matching payType 1, 2 or 3 stays visible, and any other
        // value hides all three.
        return object : BaseQuickAdapter<TradeOrderBean, BaseViewHolder>(R.layout.item_trade_match) {
            init {
                // Registering salesBtn here is what routes taps on it to the child click listener
                // set in setListener.
                addChildClickViewIds(R.id.salesBtn)
            }

            override fun convert(holder: BaseViewHolder, item: TradeOrderBean) {
                holder.setText(R.id.numTv, item.tradeAmount.doubleTo(4))
                        .setText(R.id.priceTv, item.tradePrice.doubleTo(4))
                        .setText(R.id.totalPriceTv, (item.tradeAmount * item.tradePrice).doubleTo(4))
                        .setGone(R.id.aliPayIcon, item.payType != 1)
                        .setGone(R.id.weChatIcon, item.payType != 2)
                        .setGone(R.id.bankIcon, item.payType != 3)

            }

        }
    }

    override fun onLoadData(isRefresh: Boolean, pagerNumber: Int) {
        viewModel.getTradeList(pagerNumber)
    }

    override fun initData() {
        viewModel.tradeListData.observe(this, Observer {
            it?.apply {
                // Passes hasNextPage along with the records so the base list knows whether to keep
                // paging.
                onSuccessList(records.toMutableList(), hasNextPage)
            }
        })
        // Every match result, whether it succeeded or failed, closes the sheet, shows its message
        // and reloads the list.
        viewModel.matchTradeResult.observe(this, Observer {
            if (dialog != null && dialog!!.isShowing) {
                dialog?.dismiss()
            }
            showToast(it)
            onRefresh()
        })
    }

    override fun setListener() {
        super.setListener()
        findViewById<BaseTitleBar>(R.id.titleBar).setBackListener(this) {
            // Code 4 from the title bar opens the trade order screen with WAIT_CONFIRM as its
            // argument.
            if (it == 4) {
                navigationActivity(TransactionPath.TRADE_ORDER_ACTIVITY, Constant.ROUTE_KEY_ARG to TradeOrderType.WAIT_CONFIRM)
            }
        }
        mAdapter.setOnItemChildClickListener { _, _, position ->
            val bean = mAdapter.data[position]
            showBuyDialog(bean)
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume refreshes the list after the user returns from another screen.
        onRefresh()
    }

    private fun showBuyDialog(bean: TradeOrderBean) {
        // A missing user and a missing charge both fall back to -1.0.
        rate = UserManager.getUserInfo()?.tradeCharge ?: -1.0
        if (rate < 0) {
            // This only fetches user info and nothing here reopens the sheet, so the user has to
            // tap again once the info has loaded.
            viewModel.getUserInfo()
            return
        }
        // Each call builds a new Dialog and overwrites the field, so later dismiss calls reach
        // only the newest sheet.
        dialog = Dialog(this, R.style.BaseDialogStyle)
        val view = layoutInflater.inflate(R.layout.dialog_match_trade, null)
        val tvPrice = view.findViewById<TextView>(R.id.tv_price)
        val tvTotalPrice = view.findViewById<TextView>(R.id.tv_total_price)
        val tvRate = view.findViewById<TextView>(R.id.tv_rate)
        val tvNum = view.findViewById<TextView>(R.id.tv_num)
        val tvPhone = view.findViewById<TextView>(R.id.tv_phone)
        val etPwd = view.findViewById<EditText>(R.id.et_pwd)
        val etCode = view.findViewById<EditText>(R.id.et_code)
        val tvCancle = view.findViewById<TextView>(R.id.tv_cancle)
        val tvConfirm = view.findViewById<TextView>(R.id.tv_confirm)
        // Kept in a field because the countdown timer keeps updating this view after this method
        // has returned.
        tvCode = view.findViewById<TextView>(R.id.tv_code)
        tvPrice.text = "$" + bean.tradePrice.doubleTo(4)
        tvNum.text = bean.tradeAmount.doubleTo(4)
        tvTotalPrice.text = "$" + (bean.tradePrice * bean.tradeAmount).doubleTo(4)
        tvPhone.text = "手机号：" + UserManager.getUserInfo()?.customerPhone
        // The fee is price × amount × rate, e.g. 3 × 2.5 × 0.01 = 0.075 before formatting.
        tvRate.text = "$" + (bean.tradePrice * bean.tradeAmount * rate).doubleTo(4)
        tvCode?.click {
            val phone = UserManager.getUserInfo()?.customerPhone
            if (phone != null) {
                showDialog(phone)
            }
        }
        tvConfirm.click {
            // The password is checked first, and matchTrade runs only when both fields are
            // non-empty.
            if (etPwd.text.toString().isEmpty()) {
                showToast("请输入交易密码")
                return@click
            } else if (etCode.text.toString().isEmpty()) {
                showToast("请输入短信验证码")
                return@click
            }
            viewModel.matchTrade(bean.id, etPwd.text.toString(), etCode.text.toString())
        }

        tvCancle.setOnClickListener {
            if (dialog != null && dialog!!.isShowing) {
                dialog?.dismiss()
            }
        }
        dialog?.setContentView(view)
        dialog?.setCanceledOnTouchOutside(true)
        dialog?.setCancelable(true)
        dialog?.getWindow()?.setGravity(Gravity.BOTTOM)
        // The attributes are read, changed and written back, and the later width assignment
        // replaces MATCH_PARENT with the screen width in pixels.
        val lp = dialog?.getWindow()?.getAttributes()
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
        lp?.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp?.horizontalMargin = 0f
        lp?.width = resources.displayMetrics.widthPixels // 满屏宽度
        dialog?.getWindow()?.setAttributes(lp)

        // Clearing the decor padding lets the sheet reach the screen edges.
        dialog?.getWindow()?.getDecorView()?.setPadding(0, 0, 0, 0)
        dialog?.show()
    }

    private var tvCode: TextView? = null
    fun showDialog(phone: String) {
                // The SMS request is sent only after the captcha succeeds, with the callback's
                // value passed as the last argument.
                DXCaptchaManager.showDialog(this@TradeCenterActivity) {
                    showToast("验证成功")
                    // 60000 ms with 1000 ms ticks keeps the code button locked for about one
                    // minute.
                    time = TimeCount(60000L, 1000L)
                    time?.start()
                    viewModel.getSmsCode(phone, "5", it)
                }
    }

    override fun onDestroy() {
        super.onDestroy()
        dialog?.dismiss()
        // onFinish is called by hand to restore the button's label and clickability before cancel
        // stops any further ticks.
        time?.apply {
            onFinish()
            cancel()
        }
        time = null
    }

    private var time: TimeCount? = null

    inner class TimeCount(millisInFuture: Long, countDownInterval: Long) :
            CountDownTimer(millisInFuture, countDownInterval) {

        override fun onFinish() {
            Log.e("TIME", "finish")
            // Unlocks the button so a new code can be requested.
            tvCode?.isClickable = true
            tvCode?.text = "获取验证码"
        }

        override fun onTick(millisUntilFinished: Long) {
            Log.e("TIME", "" + millisUntilFinished)
            tvCode?.isClickable = false
            // Integer division drops the fraction, e.g. 45300 ms shows as 45s.
            tvCode?.text = "${millisUntilFinished / 1000}" + "s"
        }
    }
}
