/*
 * Converts an amount of one currency (openType) into another (toType). newInstance stores both
 * types in arguments, and initView reads them back. The host passes in source and target balances
 * and prices through setNewData. A text watcher caps the input at the source balance and previews
 * input × source price ÷ target price to four decimals. Confirming opens a payment-password dialog
 * whose submit calls transformCoin. Each resultStrData emission clears the input, shows a toast
 * and notifies UpDataListener.
 */
package com.sysarel.transaction.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer

import com.sysarel.appcore.base.BaseVMFragment
import com.sysarel.appcore.bean.CurrenciesBean
import com.sysarel.appcore.constant.Constant
import com.sysarel.appcore.dialog.PaymentPasswordDialog
import com.sysarel.appcore.utils.click
import com.sysarel.appcore.utils.getContentText
import com.sysarel.appcore.utils.getDouble_4
import com.sysarel.appcore.utils.showToast
import com.sysarel.transaction.R
import com.sysarel.transaction.vm.TransactionViewModel

class ConvertFragment : BaseVMFragment<TransactionViewModel>(){

    companion object{
        /**
         * The types are stored under ROUTE_KEY_ARG and ROUTE_KEY_ARG_1. A fragment built without
         * these arguments falls back to "SUE" and "SUT" in initView.
         */
        fun newInstance(type:String,toType:String):ConvertFragment{

            val bundle = Bundle()

            bundle.putString(Constant.ROUTE_KEY_ARG, type)
            bundle.putString(Constant.ROUTE_KEY_ARG_1, toType)

            val fragment = ConvertFragment()
            fragment.arguments = bundle
            return fragment
        }
    }


    private var openType = "SUE"
    // 要兑换成的币种
    private var toType = "SUT"

    /**
     * Both stay null until setNewData is called. While either one is missing, the preview stays at
     * "0.0000".
     */
    private var dataBean:CurrenciesBean? = null
    private var toDataBean:CurrenciesBean? = null

    private var upDataListener:UpDataListener?=null

    interface UpDataListener{
        fun onUpData()
    }

    fun setOnUpDataListener(dataListener: UpDataListener){
        this.upDataListener = dataListener
    }

    /**
     * This calls setDataUnit, which uses requireView(), so it must only be called once the
     * fragment's view exists.
     */
    fun setNewData(dataBean:CurrenciesBean,toDataBean:CurrenciesBean){
        this.dataBean = dataBean
        this.toDataBean = toDataBean

        setDataUnit()
    }

    /**
     * "SUE" maps to 2, and any other open type, "SUT" included, maps to 1.
     */
    fun getQueryRecordId():Int{
        return if (openType == "SUE") 2 else 1
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_convert
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        openType = arguments?.getString(Constant.ROUTE_KEY_ARG,"SUE")?:"SUE"
        toType = arguments?.getString(Constant.ROUTE_KEY_ARG_1,"SUT")?:"SUT"

        setDataUnit()

        setTopGifImage()

    }

    override fun initData() {
        super.initData()
        // Each emitted string marks a finished conversion. A null message falls back to a default
        // success text before the host is asked to reload.
        viewModel.resultStrData.observe(this, Observer<String> {

            requireView().findViewById<EditText>(R.id.et_amount).setText("")
            showToast(it ?: "操作成功")
            // 刷新通证信息
            upDataListener?.onUpData()
        })

    }

    override fun setListener() {
        super.setListener()

        requireView().findViewById<EditText>(R.id.et_amount).addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(edit: Editable?) {
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

                // Empty or non-numeric text gives null, which leaves the preview at "0.0000".
                val input = p0.toString()
                // 转换前币种
                val pdType = input.toDoubleOrNull()
                // 转换后能够转换的币种
                val num = if (pdType != null) {
                    val max = dataBean?.coinValue?:0.0
                    // 输入的值超过可输入上限
                    if (pdType > max)
                    {
                        requireView().findViewById<EditText>(R.id.et_amount).setText(max.toString())
                        requireView().findViewById<EditText>(R.id.et_amount).setSelection(max.toString().length)
                        return
                    }
                    val toPrice = toDataBean?.currentPrice?:0.0
                    val bean = dataBean
                    // Example: 10 units at price 2.0 into a target priced 4.0 gives 10 × 2.0 ÷ 4.0
                    // = 5.0. A zero target price short-circuits to "0.0000" instead of dividing.
                    if (toPrice == 0.0 || bean == null) "0.0000" else (pdType * bean.currentPrice / toPrice).getDouble_4()?:"0.0000"
                } else "0.0000"

                requireView().findViewById<AppCompatTextView>(R.id.tv_back_integral_value).text = num

            }

        })

        click(requireView().findViewById<TextView>(R.id.tv_confirm)){

            // 弹出支付密码框
            showPwdDialog()
        }
    }


    private fun showPwdDialog() {

        try {

            // Any exception raised while reading the amount or building the dialog ends up as a
            // toast showing its message.
            val input = requireView().findViewById<EditText>(R.id.et_amount).getContentText(null,"请输入需要兑换数量")
            activity?.let {
                PaymentPasswordDialog.Builder(it)
                    .setOnSubmitClick {
                        // Here `it` is the value the password dialog submits, not the activity. It
                        // is passed together with the open type and the entered amount.
                        viewModel.transformCoin(openType,input,it)
                    }
                    .create().show()
            }
        }catch (e:Exception){
            showToast(e.message)
        }

    }

    private fun setDataUnit(){
        // 余额标题设置
        requireView().findViewById<TextView>(R.id.tv_balance_title)?.text = "${openType}${if (openType == "SUE") "·子币" else if (openType == "SUT")"·母币" else "余额"}"

        requireView().findViewById<TextView>(R.id.tv_back_integral_title)?.text = "预计可兑换${toType}"

        requireView().findViewById<TextView>(R.id.tv_unit)?.text = dataBean?.name

        requireView().findViewById<TextView>(R.id.tv_now_balance_title)?.text = "可用${openType}"

        // The convertible amount and the balance both show the source balance to four decimals, or
        // "0.0000" when there is no bean.
        requireView().findViewById<AppCompatTextView>(R.id.tv_transform_num)?.text = dataBean?.coinValue?.let { it.getDouble_4() }?:"0.0000"
        requireView().findViewById<AppCompatTextView>(R.id.tv_balance_value)?.text = dataBean?.coinValue?.let { it.getDouble_4() }?:"0.0000"
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }


    private fun setTopGifImage(){

    }



}
