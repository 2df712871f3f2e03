/*
 * Builds a screen where the user enters a price, picks a quantity from a server-supplied list and
 * picks a pay type, then submits a buy request through TransactionViewModel. initData attaches
 * observers to the view model's LiveData before it requests the top data and the "trade_options"
 * config. The config reply fills numList, which the quantity dialog reads. tradeNum and payType
 * hold the user's picks until confirm. The total is recomputed as price times quantity in the
 * price watcher and in the quantity dialog.
 */
package com.sysarel.transaction.activity

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import com.sysarel.appcore.base.BaseVMActivity
import com.sysarel.appcore.bean.PayType
import com.sysarel.appcore.bean.TradeOrderType
import com.sysarel.appcore.constant.Constant
import com.sysarel.appcore.dialog.ListSelectDialog
import com.sysarel.appcore.route.navigationActivity
import com.sysarel.appcore.route.path.TransactionPath
import com.sysarel.appcore.utils.click
import com.sysarel.appcore.utils.doubleTo
import com.sysarel.appcore.utils.getContentText
import com.sysarel.appcore.utils.setBackListener
import com.sysarel.appcore.utils.showToast
import com.sysarel.transaction.R
import com.sysarel.transaction.vm.TransactionViewModel
import kotlinx.android.synthetic.main.activity_trade_release.*

class TradeReleaseActivity : BaseVMActivity<TransactionViewModel>() {


    override fun getLayoutResId(): Int {
        return R.layout.activity_trade_release
    }

    // Only the range from index 7 to the end, the bracketed part of the text, is clickable, drawn
    // in the highlight colour without underline. LinkMovementMethod lets the span receive clicks,
    // and the transparent highlight hides the press background.
    override fun initView(savedInstanceState: Bundle?) {
        val spannableString = SpannableString("我已阅读并接受《交易协议》")
        spannableString.setSpan(object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(this@TradeReleaseActivity, R.color.text_highlight_color)
                ds.isUnderlineText = false
            }
            override fun onClick(widget: View) {

            }

        }, 7, spannableString.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

        checkBoxTv.text = spannableString;
        checkBoxTv.movementMethod=LinkMovementMethod.getInstance()
        checkBoxTv.highlightColor= Color.TRANSPARENT
    }

    override fun initData() {
        totalPriceTv.text = "0.00"
        // Config data is split on commas, so "1,5,10" becomes [1.0, 5.0, 10.0]. An entry that does
        // not parse becomes 0.0 rather than being dropped. A null or empty reply leaves the
        // previous list untouched, because both checks return before clear.
        viewModel.configData.observe(this, Observer {
            if (it != null) {
                it.data?.let { data ->
                    if (data.isEmpty()) return@Observer
                    numList.clear()
                    if (data.contains(",")) {
                        numList.addAll(data.split(",").map { m ->
                            m.toDoubleOrNull() ?: 0.0
                        })
                    } else {
                        numList.add(data.toDoubleOrNull() ?: 0.0)
                    }
                }
            }
        })
        viewModel.pushBuyTradeResult.observe(this, Observer {
            showToast(it)
            // After a push result, the quantity and its total are cleared and the top data is
            // refetched so the price range title refreshes.
            numEt.text = ""
            tradeNum = 0.0
            totalPriceTv.text = "0.00"
            viewModel.getTransactionTopData()
        })
        viewModel.transactionTopData.observe(this, Observer {
            if (it != null) {
                priceTitleTv.text = "单价($" + it.minPrice.doubleTo(4) + "~$" + it.maxPrice.doubleTo(4) + ")"
            }
        })
        // Both requests are sent only after the observers are attached, so their replies reach
        // them.
        viewModel.getTransactionTopData()
        viewModel.getConfig("trade_options")
    }

    override fun setListener() {
        super.setListener()
        // Type 4 from the title bar opens the order list filtered to orders waiting for a match.
        titleBar.setBackListener(this) { type ->
            if (type == 4) {
                navigationActivity(TransactionPath.TRADE_ORDER_ACTIVITY, Constant.ROUTE_KEY_ARG to TradeOrderType.WAIT_MATCH)
            }
        }

        priceTv.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            // Only price edits are watched here; quantity changes come through the dialog, which
            // recomputes the total itself. Unparsable or empty text counts as 0.0, so price 2.5
            // with no quantity gives a product of 0.
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                val price = "$p0".toDoubleOrNull() ?: 0.0
                val num = numEt.text.toString().toDoubleOrNull() ?: 0.0
                totalPriceTv?.apply {
                    text = (price * num).doubleTo(4, 2)
                }

            }
        })
        // Until the config has filled numList, a tap re-requests it instead of opening the dialog,
        // so the user must tap again after it loads.
        numEt.click {
            if (numList.isEmpty()) {
                viewModel.getConfig("trade_options")
                return@click
            }
            selectTradeNum(numList)
        }
        payTypeNameTv.click {
            showSelectPayType()
        }

        confirmBtn.click {
            // Fields are read in the order quantity, price, password. Any exception thrown while
            // reading or submitting is caught and its message shown as a toast.
            try {
                val num = numEt.getContentText(errorMsg = "请输入求购数量")
                val price = priceTv.getContentText(errorMsg = "请输入价格")
                val pwd = payPwdEt.getContentText(errorMsg = "请输入交易密码")
                // A price such as ".5" or "5." is refused here, even though it would parse as a
                // double.
                if (price.startsWith(".") || price.endsWith(".")) {
                    showToast("请输入价格")
                    return@click
                }
                if (payType == null) {
                    showToast("请选择支付方式")
                }
                // The request is sent only when a pay type is set. Price and quantity go as the
                // entered strings, not as parsed numbers.
                payType?.apply {
                    viewModel.pushBuyTrade(price,num,this.type,pwd)
                }

            } catch (e: Exception) {
                showToast(e.message)
            }

        }


    }

    // Lists every PayType value by nameCn; a pick stores it in payType and updates the label and
    // icon.
    private fun showSelectPayType() {
        ListSelectDialog.Builder<PayType>(this)
                .setList(PayType.values().toMutableList())
                .setConvert { it.nameCn }
                .setListener { data, position ->
                    payType = data
                    payTypeNameTv?.apply {
                        text = data.nameCn
                    }
                    payTypeIcon?.apply {
                        setImageResource(data.icon)
                    }

                }
                .show()
    }

    private val numList = mutableListOf<Double>()
    // Quantities are shown through doubleTo(4). A pick writes the formatted value back to numEt
    // and multiplies by the current price: quantity 10 and price 0.25 give 2.5, passed to
    // doubleTo(4, 2).
    private fun selectTradeNum(nums: List<Double>) {
        ListSelectDialog.Builder<Double>(this)
                .setList(nums.toMutableList())
                .setConvert { it.doubleTo(4) }
                .setListener { data, position ->
                    tradeNum = data
                    numEt.text = tradeNum.doubleTo(4)
                    val price = priceTv.text.toString().toDoubleOrNull() ?: 0.0
                    totalPriceTv?.apply {
                        text = (tradeNum * (price)).doubleTo(4, 2)
                    }
                }
                .show()
    }

    // Set by the quantity dialog and reset to 0.0 after each push result; the submitted quantity
    // is read from numEt instead.
    private var tradeNum = 0.0
    private var payType: PayType? = null

}
