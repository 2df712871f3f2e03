/*
 * Shows the activity_accept_manager layout and does no view model work, because initView and
 * initData are empty. Its only behaviour is in setListener, which keeps the base class's listeners
 * and then makes the title bar's back action close this screen.
 */
package com.sysarel.transaction.activity

import android.os.Bundle
import com.sysarel.appcore.base.BaseVMActivity
import com.sysarel.appcore.network.vm.NoViewModel
import com.sysarel.appcore.ui.BaseTitleBar
import com.sysarel.appcore.utils.setBackListener
import com.sysarel.transaction.R

class AcceptManagerActivity : BaseVMActivity<NoViewModel>() {
    override fun getLayoutResId(): Int {
        return R.layout.activity_accept_manager
    }

    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun initData() {
    }

    override fun setListener() {
        super.setListener()
        findViewById<BaseTitleBar>(R.id.titlebar).setBackListener(this)
    }
}
