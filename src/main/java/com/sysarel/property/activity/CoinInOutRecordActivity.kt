/*
 * Shows the deposit or withdrawal record list, chosen by a string route argument that
 * CoinInOutActivity sets to coin_in or coin_out. initView sets the title and places the matching
 * fragment into fl_contain. A missing extra defaults to coin_in, and any other string leaves both
 * the title and the container untouched.
 */
package com.sysarel.property.activity

import android.os.Bundle
import com.sysarel.appcore.base.BaseVMActivity
import com.sysarel.appcore.constant.Constant
import com.sysarel.appcore.utils.setBackListener
import com.sysarel.property.R
import com.sysarel.property.fragment.CoinInRecordFragment
import com.sysarel.property.fragment.CoinOutRecordFragment
import com.sysarel.property.vm.PropertyViewModel
import kotlinx.android.synthetic.main.activity_coin_in_out_records.*

class CoinInOutRecordActivity : BaseVMActivity<PropertyViewModel>() {

    private var type = "coin_in"

    override fun getLayoutResId(): Int {
        return R.layout.activity_coin_in_out_records
    }

    override fun initView(savedInstanceState: Bundle?) {
        type = intent?.getStringExtra(Constant.ROUTE_KEY_ARG_1) ?: "coin_in"

        when (type) {
            "coin_in" -> {
                titleBar.centerTextView.text = "充值记录"
                // Using replace removes any fragment already in fl_contain before the record list
                // is added.
                supportFragmentManager.beginTransaction()
                    .replace(R.id.fl_contain, CoinInRecordFragment())
                    .commit()
            }
            "coin_out" -> {
                titleBar.centerTextView.text = "提币记录"
                supportFragmentManager.beginTransaction()
                    .replace(R.id.fl_contain, CoinOutRecordFragment())
                    .commit()
            }
        }
    }

    override fun initData() {
    }

    override fun setListener() {
        super.setListener()
        titleBar.setBackListener(this)
    }
}
