/*
 * Lets the user exchange one coin for another and shows an estimated received amount and fee
 * before submitting. Loading is a chain: initView asks the view model for source coins, the
 * observer in initData keeps them and selects the first, then requests target coins for that
 * coin's autoId, whose observer selects the first target. The lists and the two selected beans are
 * shared state that initFromView and initToView render. Every edit of the amount field recomputes
 * the estimate through initToView. Confirm sends the shown coin names, the amount and the
 * password, and any result clears the amount and restarts the chain.
 */
package com.sysarel.property.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.sysarel.appcore.base.BaseVMActivity
import com.sysarel.appcore.dialog.ListSelectDialog
import com.sysarel.appcore.route.navigationActivity
import com.sysarel.appcore.route.path.PropertyPath
import com.sysarel.appcore.ui.BaseTitleBar
import com.sysarel.appcore.utils.click
import com.sysarel.appcore.utils.doubleTo
import com.sysarel.appcore.utils.getContentText
import com.sysarel.appcore.utils.setBackListener
import com.sysarel.appcore.utils.showToast
import com.sysarel.property.R
import com.sysarel.property.bean.ExchangeCoinTypeFromBean
import com.sysarel.property.bean.ExchangeCoinTypeToBean
import com.sysarel.property.vm.PropertyViewModel

/**
 * 快速兑换
 */
class QuickExchangeActivity : BaseVMActivity<PropertyViewModel>() {
    override fun getLayoutResId(): Int {
        return R.layout.activity_quick_exchange
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<BaseTitleBar>(R.id.titlebar).centerTextView.setTextColor(
            ContextCompat.getColor(
                this,
                R.color.black
            )
        )
        findViewById<BaseTitleBar>(R.id.titlebar).rightTextView.setTextColor(
            ContextCompat.getColor(
                this,
                R.color.black
            )
        )
        // Only the value 3 from the title bar callback is handled, opening the exchange-records
        // screen; other values do nothing here.
        findViewById<BaseTitleBar>(R.id.titlebar).setBackListener(this) {
            when (it) {
                3 -> {
                    navigationActivity(PropertyPath.EXCHANGE_RECORDS_ACTIVITY)
                }
            }
        }
        // Starts the load chain; target coins are requested only once the source list arrives.
        viewModel.getFromCoinList()
    }

    override fun initData() {
        viewModel.fromCoinListData.observe(this) {
            // An empty or null source list leaves the previous list and selection in place.
            if (it?.fromCurrencyList.isNullOrEmpty()) {
                return@observe
            }
            val data = it?.fromCurrencyList
            fromList.clear()
            // The non-null assertion holds because the empty check above has already returned.
            fromList.addAll(data!!)
            curFromBean = fromList[0]
            // initFromView runs before the target request, so the old amount, rate and fee are
            // cleared while targets reload.
            initFromView()
            curFromBean?.autoId?.let { it1 ->
                viewModel.getToCoinList(it1)
            }
        }

        viewModel.toCoinListData.observe(this) {
            // No to-coin for this from-coin: the old list and choice go, so none is sent.
            if (it.isNullOrEmpty()) {
                toList.clear()
                curToBean = null
                initToView()
                return@observe
            }
            toList.clear()
            toList.addAll(it)
            // The first target is selected by default, and initToView recomputes the rate for the
            // new pair.
            curToBean = toList[0]
            initToView()
        }

        // After any exchange result the source list is reloaded so balances refresh, which also
        // resets both selections to the first entries.
        viewModel.pushExchangeResult.observe(this) {
            it.msg?.let { it1 -> showToast(it1) }
            findViewById<EditText>(R.id.et_num).setText("")
            viewModel.getFromCoinList()
        }
    }

    override fun setListener() {
        super.setListener()

        findViewById<TextView>(R.id.tv_all_num).click {
            // Copies the balance as shown, already rounded to 4 decimals, into the amount field,
            // which fires the text watcher and recomputes.
            findViewById<EditText>(R.id.et_num).setText(findViewById<TextView>(R.id.tv_able).text)
        }


        findViewById<ImageView>(R.id.iv_clear).click {
            findViewById<EditText>(R.id.et_num).setText("")
        }

        findViewById<EditText>(R.id.et_num).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            // Also fires when code calls setText, such as the clearing in initFromView and after a
            // result.
            override fun onTextChanged(str: CharSequence?, p1: Int, p2: Int, p3: Int) {
                initToView()
            }

            override fun afterTextChanged(p0: Editable?) {
            }
        })
        findViewById<LinearLayout>(R.id.ll_from).click {
            // With no source coins loaded, a tap retries the load instead of opening an empty
            // dialog.
            if (fromList.isEmpty()) {
                viewModel.getFromCoinList()
                return@click
            }
            ListSelectDialog.Builder<ExchangeCoinTypeFromBean>(this)
                .setList(fromList)
                .setConvert {it.coinName}
                .setListener { t, position ->
                    curFromBean = t
                    // Until the new target list arrives, curToBean still holds the previous
                    // target, so initToView briefly pairs the new source with the old target.
                    initFromView()
                    curFromBean?.autoId?.let { it1 ->
                        viewModel.getToCoinList(it1)
                    }
                }
                .show()
        }

        findViewById<LinearLayout>(R.id.ll_to).click {
            if (toList.isEmpty()) {
                // A retry happens only if a source coin with an autoId is selected.
                curFromBean?.autoId?.let { it1 ->
                    viewModel.getToCoinList(it1)
                }
                return@click
            }
            ListSelectDialog.Builder<ExchangeCoinTypeToBean>(this)
                .setList(toList)
                .setConvert {it.name}
                .setListener { t, position ->
                    curToBean = t
                    initToView()
                }
                .show()
        }

        findViewById<TextView>(R.id.tv_confirm).click {
            // Any exception while reading the fields, such as one carrying the errorMsg passed
            // here, is shown as a toast and nothing is sent.
            try {
                // The coin names displayed in the two text views are what get sent, not the autoId
                // values.
                val fromCode =
                    findViewById<TextView>(R.id.tv_coin_from).getContentText(errorMsg = "请选择兑换币种")
                val toCode =
                    findViewById<TextView>(R.id.tv_coin_to).getContentText(errorMsg = "请选择到账币种")
                val num = findViewById<EditText>(R.id.et_num).getContentText(errorMsg = "请输入数量")
                val pwd = findViewById<EditText>(R.id.et_pwd).getContentText(errorMsg = "请输入安全密码")
                viewModel.pushExchange(fromCode, toCode, num, pwd)
            } catch (e: Exception) {
                showToast(e.message)
            }
        }
    }

    fun initFromView() {
        findViewById<TextView>(R.id.tv_able_name).text = "${curFromBean?.coinName ?: ""} 余额"
        findViewById<TextView>(R.id.tv_able).text = "${(curFromBean?.num ?: 0.0).doubleTo(4)}"
        findViewById<TextView>(R.id.tv_coin_from).text = curFromBean?.coinName ?: ""
        findViewById<TextView>(R.id.tv_num_to).text = "0"
        findViewById<TextView>(R.id.tv_fee).text = "手续费：0"
        findViewById<TextView>(R.id.tv_fee_rate).text = ""
        findViewById<EditText>(R.id.et_num).setText("")
    }

    /**
     * Rate in the general case is source usdtPrice divided by target usdtPrice: 2.0 and 0.5 give
     * 4, so an amount of 3 shows 12. With source "钻石" the rate is 1 / target price; with target
     * "钻石" it is the source price. A missing target price counts as 1.0 and a missing source price
     * as 0. The fee is always the target's feeRate, labelled with the source coin name.
     */
    fun initToView() {
        findViewById<TextView>(R.id.tv_coin_to).text = curToBean?.name ?: ""
        val changePrice: Double
        val feeRate: Double
        if (curFromBean?.coinName == "钻石") {
            changePrice = 1.0 / (curToBean?.usdtPrice ?: 1.0)
            feeRate = curToBean?.feeRate ?: 0.0
            findViewById<TextView>(R.id.tv_fee).text =
                "手续费：${feeRate.doubleTo(4)} ${curFromBean?.coinName ?: ""}"
        } else if (curToBean?.name == "钻石") {
            changePrice = curFromBean?.usdtPrice ?: 0.0
            feeRate = curToBean?.feeRate ?: 0.0
            findViewById<TextView>(R.id.tv_fee).text =
                "手续费：${feeRate.doubleTo(4)} ${curFromBean?.coinName ?: ""}"
        } else {
            changePrice =
                1.0 / (curToBean?.usdtPrice ?: 1.0) * (curFromBean?.usdtPrice ?: 0.0)
            feeRate = curToBean?.feeRate ?: 0.0
            findViewById<TextView>(R.id.tv_fee).text =
                "手续费：${feeRate.doubleTo(4)} ${curFromBean?.coinName ?: ""}"
        }
        findViewById<TextView>(R.id.tv_fee_rate).text =
            "1${curFromBean?.coinName ?: ""}=${changePrice.doubleTo(4)}${curToBean?.name ?: ""}"
        // Received amount is the typed amount times the rate, rounded by doubleTo(4).
        findViewById<TextView>(R.id.tv_num_to).text = (getEditNum()*changePrice).doubleTo(4).toString()
    }

    /**
     * Pads a bare dot so ".5" parses as 0.5 and "3." as 3.0; an empty field gives 0.
     */
    private fun getEditNum():Double{
        var num = 0.0
        var cur = findViewById<EditText>(R.id.et_num).text.toString()
        if (cur.isNotEmpty()) {
            if(cur.startsWith(".")){
                cur = "0${cur}"
            }
            if(cur.endsWith(".")){
                cur = "${cur}0"
            }
            num = cur.toDouble()
        }
        return num
    }
    /**
     * Filled only by the observers; the selected beans start as the first entries and change
     * through the selection dialogs.
     */
    val fromList = mutableListOf<ExchangeCoinTypeFromBean>()
    val toList = mutableListOf<ExchangeCoinTypeToBean>()
    var curFromBean: ExchangeCoinTypeFromBean? = null
    var curToBean: ExchangeCoinTypeToBean? = null
}
