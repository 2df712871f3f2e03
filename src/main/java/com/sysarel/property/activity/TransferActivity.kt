/*
 * Runs a screen for moving a balance to another account, with a choice between two coin types and
 * a live fee preview. initData starts the rate-config and balance requests and fills the
 * placeholders, while setListener wires the picker, amount watcher, fill-all and confirm buttons.
 * The selected coinType and the loaded feeRate are shared by the fee preview, the fill-all button
 * and the submit call. After each transfer result, a toast is shown and the amount and password
 * fields are reset.
 */
package com.sysarel.property.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.sysarel.appcore.base.BaseVMActivity
import com.sysarel.appcore.bean.AccountBean
import com.sysarel.appcore.bean.CoinType
import com.sysarel.appcore.dialog.ListSelectDialog
import com.sysarel.appcore.manager.UserManager
import com.sysarel.appcore.route.navigationActivity
import com.sysarel.appcore.route.path.PropertyPath
import com.sysarel.appcore.ui.BaseTitleBar
import com.sysarel.appcore.utils.click
import com.sysarel.appcore.utils.doubleTo
import com.sysarel.appcore.utils.getContentText
import com.sysarel.appcore.utils.getDouble_4
import com.sysarel.appcore.utils.setBackListener
import com.sysarel.appcore.utils.showToast
import com.sysarel.appcore.utils.onFinish
import com.sysarel.property.R
import com.sysarel.property.vm.PropertyViewModel
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

class TransferActivity:BaseVMActivity<PropertyViewModel>() {
    /**
     * Latest balances from the view model; it stays null until data arrives, and while it is null
     * the fill-all button does nothing.
     */
    private var accountBean: AccountBean? = null
    /**
     * Entries offered by the type picker, in this order.
     */
    private val coinList = mutableListOf<CoinType>(CoinType.USE_COIN,CoinType.USE_MONEY)

    /**
     * Currently selected type; it supplies the label, the fill-all source and the code sent on
     * submit.
     */
    private var coinType:CoinType = CoinType.USE_COIN
    /**
     * Multiplier applied to the typed amount for the fee preview.
     */
    private var feeRate:Double = 0.0

    override fun getLayoutResId() = R.layout.activity_transfer

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<BaseTitleBar>(R.id.titleBar).let {
            it.getCenterTextView().setTextColor(ContextCompat.getColor(this, R.color.white))
        }

        findViewById<SmartRefreshLayout>(R.id.refreshLayout).apply {
            setEnableLoadMore(false)
        }
    }

    override fun initData() {
        viewModel.userAccountData.observe(this){
            this.accountBean = it
            if(it != null) {
                // Voucher balance comes from useMoney and usable balance from useCoin, which
                // matches the source the fill-all button picks for each type.
                findViewById<TextView>(R.id.voucherNumTv).text = it.useMoney.doubleTo(4).toString()
                findViewById<TextView>(R.id.usableNumTv).text = it.useCoin.doubleTo(4).toString()
            }
        }

        viewModel.configData.observe(this){
            // An absent config, or data that is empty or not a number, leaves the rate at zero
            // rather than keeping an older value.
            feeRate = it?.data?.toDoubleOrNull() ?: 0.0
        }

        viewModel.pushDirectExchangeResult.observe(this){
            showToast(it.msg)
            setEmptyEtView()
        }

        viewModel.getConfig("direct_rate")

        viewModel.getAccountBean()

        // Placeholders that stay visible until the balance observer replaces them.
        findViewById<TextView>(R.id.voucherNumTv).text =  "0"
        findViewById<TextView>(R.id.usableNumTv).text =  "0"
        findViewById<TextView>(R.id.fromAccountTv).text = UserManager.getUserInfo()?.customerPhone
        // Sets the default type's label and a zero fee before the user picks anything.
        setCurrenciesInfo(coinType)
    }

    override fun setListener() {
        super.setListener()

        findViewById<BaseTitleBar>(R.id.titleBar).setBackListener(this){
            if(it == 4){
                navigationActivity(PropertyPath.TRANSFER_RECORDS)
            }
        }

        //刷新
        findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnRefreshListener(OnRefreshListener {
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).onFinish(true)
            })

        //选择币种
        findViewById<TextView>(R.id.amountTypeTv).click {
            // Guarded here and on confirm so neither the picker nor a submit runs with no types.
            if(coinList.isEmpty()){
                showToast("暂无可划转类型")
                return@click
            }
            selectCurrenciesType()
        }

        findViewById<EditText>(R.id.amountEt).addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Recomputes the fee on every edit, including programmatic setText calls.
                setFeeText(s.toString())
            }

        })


        //全部
        findViewById<TextView>(R.id.allBtn).click{
            // A type whose name equals this literal draws from useMoney; every other type draws
            // from useCoin.
            if(coinType.chName == "扶持金凭证"){
                accountBean?.apply {
                    findViewById<EditText>(R.id.amountEt).setText(useMoney.doubleTo(4).toString())
                }
            }else{
                accountBean?.apply {
                    findViewById<EditText>(R.id.amountEt).setText(useCoin.doubleTo(4).toString())
                }
            }
        }
        //确定
        findViewById<TextView>(R.id.confirmBtn).click{
            if(coinList.isEmpty()){
                showToast("暂无可划转类型")
                return@click
            }
            try {
                // The name is checked before any field is read.
                if(coinType.chName.isNullOrBlank()){
                    showToast("未找到币种名称")
                    return@click
                }
                // Fields are read in this order, so only the first failing field's message reaches
                // the user.
                val amount = findViewById<EditText>(R.id.amountEt).getContentText(errorMsg = "请输入转出数量")
                val toAccount = findViewById<EditText>(R.id.toAccountEt).getContentText(errorMsg = "请输入互转账号")
                val tradePwd = findViewById<EditText>(R.id.pwdEt).getContentText(errorMsg = "请输入6位交易密码")
                //转账申请
                viewModel.pushDirectExchange(coinType.code,toAccount,amount,tradePwd)
            }catch (ex: Exception){
                // Any exception from reading the fields or from the submit call ends up as a toast
                // rather than a crash.
                showToast(ex.message)
            }
        }

    }


    private fun setEmptyEtView(){
        // The destination account is left filled, so it can be reused for the next transfer.
        findViewById<EditText>(R.id.amountEt).setText("")
        findViewById<EditText>(R.id.pwdEt).setText("")
        setFeeText("0")
    }


    /**
     * Builds the fee label as amount times feeRate, followed by a full-width space and the type
     * name. For example, 10 at a rate of 0.05 gives 0.5 before getDouble_4 is applied. Null, empty
     * or non-numeric input shows the fixed zero text instead.
     */
    private fun setFeeText(inputAmount: String?) {
        findViewById<TextView>(R.id.feeTv)?.apply {
            val amountDouble = inputAmount?.toDoubleOrNull()
            this.text = amountDouble?.let {
                (amountDouble * feeRate).getDouble_4().toString()  +"　"+ coinType.chName
            }?:("0.0000　"+ coinType.chName)
        }
    }

    private fun setCurrenciesInfo(dataBean: CoinType){
        // Assigned before setFeeText so the fee label uses the new type's name.
        coinType = dataBean
        setFeeText("0")
        findViewById<TextView>(R.id.amountTypeTv)?.apply {
            text = dataBean.chName
        }
        // Clears the amount so a value typed for the old type is not submitted under the new one.
        findViewById<EditText>(R.id.amountEt).setText("")
    }

    private fun selectCurrenciesType(){
        ListSelectDialog.Builder<CoinType>(this)
            .setList(coinList)
            .setConvert { it.chName }
            .setListener { obj, position ->
                if (coinType == obj)
                    return@setListener
                setCurrenciesInfo(obj)
            }
            .show()
    }


}
