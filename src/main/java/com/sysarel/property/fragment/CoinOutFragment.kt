/*
 * Withdrawal form for a coin: it shows the usable balance and fee, takes an amount, a destination
 * address and a security password, and submits them through PropertyViewModel.coinOut. getData
 * asks the view model for the withdraw_cost config, the user account and the per-coin fee list.
 * The LiveData observers in initData then write those results into the fields and text views. The
 * fee rate is kept in rate, which both the config observer and the coin-list observer overwrite
 * and the amount watcher multiplies live. After a withdrawal result arrives, the screen reloads
 * its data and clears the inputs.
 */
package com.sysarel.property.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import com.sysarel.appcore.base.BaseVMFragment
import com.sysarel.appcore.bean.AccountBean
import com.sysarel.appcore.bean.CoinProperty
import com.sysarel.appcore.route.RouteHelper
import com.sysarel.appcore.route.path.PropertyPath
import com.sysarel.appcore.utils.click
import com.sysarel.appcore.utils.doubleTo
import com.sysarel.appcore.utils.getContentText
import com.sysarel.appcore.utils.showToast
import com.sysarel.property.R
import com.sysarel.property.bean.CoinOutRate
import com.sysarel.property.vm.PropertyViewModel
import kotlinx.android.synthetic.main.fragment_out.*

class CoinOutFragment : BaseVMFragment<PropertyViewModel>() {
    companion object {
        /**
         * Packs the optional coin property and a preset withdrawal address into the arguments,
         * which initView reads back under the same keys.
         */
        fun newInstance(coinBean: CoinProperty?, redeemAddress: String): CoinOutFragment {
            val bundle = Bundle()
            bundle.putSerializable("coinBean", coinBean)
            bundle.putString("redeemAddress", redeemAddress)
            val fragment = CoinOutFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    // Request code matched in onActivityResult to recognise the reply from the scan activity.
    private val REQUEST_CODE_SCAN: Int = 331
    private var marketBean: CoinProperty? = null
    // Selected coin; it supplies the coin name sent with the withdrawal and the fee and balance
    // shown.
    private var coinBean: CoinOutRate? = null
    private val coinList = ArrayList<CoinOutRate>()

    //提币手续费
    private var rate = 0.0
    private var redeemAddress: String = ""
    override fun getLayoutRes() = R.layout.fragment_out

    override fun dismissLoading() {
        super.dismissLoading()
        showLoadingDialog = false
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // A missing argument, or one that is not a CoinProperty, leaves marketBean null; a missing
        // address leaves the field empty.
        marketBean = arguments?.getSerializable("coinBean") as? CoinProperty
        redeemAddress = arguments?.getString("redeemAddress") ?: ""
        et_address.setText(redeemAddress)
    }

    override fun initData() {
        super.initData()
        viewModel.coinOutResult.observe(this) {
            showToast(it)
            getData()
            setEmptyEtView()
        }

        viewModel.configData.observe(this) {
            // A missing or non-numeric config value falls back to a fee rate of zero.
            rate = it?.data?.toDoubleOrNull() ?: 0.0
        }

        viewModel.userAccountData.observe(this) {
            accountBean = it
            tv_usable.text = "可用  ${it?.useUsdt?.let { usdt -> usdt.doubleTo(4, 2) }} USDT"
        }

        viewModel.coinOutCashData.observe(this) { data ->
            coinList.clear()
            coinList.addAll(data.coinNameList)
            // The first coin is picked only when nothing is selected yet, so later refreshes keep
            // the existing selection; an empty list leaves it null and the labels blank.
            if (coinBean == null) {
                if (coinList.isNotEmpty())
                    coinBean = coinList[0]

            }

            // This replaces any rate set by the config observer, so whichever of the two observers
            // fires last sets the fee the amount watcher uses.
            rate = coinBean?.fee ?: 0.0
            tv_usable.text = "可用  ${coinBean?.num?.let { it.doubleTo(4, 2) }} ${coinBean?.name ?: ""}"
            tv_fee.text = rate.doubleTo(4, 2)
            tv_unit.text = coinBean?.name ?: ""
            et_amount.setText("")

        }
    }

    private var accountBean: AccountBean? = null
    override fun setListener() {
        tv_type.setText("USDT")
        coinSelectView.click {
        }
        tv_all.click {
            // Fills the amount with the account's usable USDT, then moves the cursor to the end of
            // the inserted text.
            val data = (accountBean?.useUsdt ?: 0.0).doubleTo(4, 0)
            et_amount.setText(data)
            et_amount.setSelection(data.length)
        }
        iv_scan.click {
            startScan()
        }
        et_amount.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val str = s.toString()
                // Any minus sign shows a zero fee. Otherwise fee = amount × rate, e.g. 100 at a
                // rate of 0.01 gives 1.0 before formatting.
                if (str.contains("-")) {
                    tv_fee.text = "0"
                } else {
                    if (str.isBlank()) {
                        tv_fee.text = (0 * rate).doubleTo(4, 2)
                    } else {
                        // A partial entry such as "." is not a number yet
                        tv_fee.text = ((s.toString().toDoubleOrNull() ?: 0.0) * rate).doubleTo(4, 2)
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
        tv_withdrawal.click {
            // If any getContentText call throws, the catch shows its message and coinOut is never
            // called, so a request goes out only after all three fields were read.
            try {
                val num = et_amount.getContentText(null, "请输入数量")
                val address = et_address.getContentText(null, "请输入提现地址")
                val pwd = et_pwd.getContentText(null, "请输入6位安全密码");
                viewModel.coinOut(coinBean?.name ?: "", num, address, pwd)
            } catch (e: Exception) {
                showToast(e.message)
            }
        }
    }

    override fun lazyLoadData() {
        super.lazyLoadData()
        getData()
    }

    private fun getData() {
        viewModel.getConfig("withdraw_cost")
        viewModel.getAccountBean()
        viewModel.getCoinOutRate()
    }


    //开始扫码
    private fun startScan() {
        startCameraOrExternalStorage {
            RouteHelper.navigationActivityForResult(
                activity, PropertyPath.SCAN_CODE,
                REQUEST_CODE_SCAN
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful reply to this fragment's own scan request is handled; a reply without
        // a SCAN_RESULT extra shows a failure toast.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_SCAN) {
            if (data?.getStringExtra("SCAN_RESULT") != null) {
                et_address.setText(data.getStringExtra("SCAN_RESULT"))
            } else {
                showToast("扫描失败")
            }
        }

    }

    // Runs after a withdrawal result. It clears the three inputs and redraws balance and fee from
    // the selected coin, showing 0 when the coin has no amount.
    private fun setEmptyEtView() {
        et_pwd.setText("")
        et_address.setText("")
        et_amount.setText("")
        tv_usable.text = "可用  ${coinBean?.num?.let { it.doubleTo(4, 2) } ?: 0} ${coinBean?.name ?: ""}"
        tv_fee.text = rate.doubleTo(4, 2)
    }
}
