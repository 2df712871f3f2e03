/*
 * Shows a fixed verification-success layout without a view model. Its only behavior is making the
 * title bar's back action close this activity, and initData loads nothing.
 */
package com.sysarel.cllc.activity

import android.os.Bundle

import com.sysarel.appcore.base.BaseVMActivity
import com.sysarel.appcore.network.vm.NoViewModel
import com.sysarel.appcore.utils.setBackListener
import com.sysarel.cllc.R

import kotlinx.android.synthetic.main.activity_verified_success.*

class VerifiedSuccessActivity : BaseVMActivity<NoViewModel>() {

    override fun getLayoutResId() = R.layout.activity_verified_success

    override fun initView(savedInstanceState: Bundle?) {
        titlebar.setBackListener(this)
    }
    override fun initData() {

    }


}
