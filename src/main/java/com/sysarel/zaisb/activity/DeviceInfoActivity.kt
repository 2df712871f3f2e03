/*
 * Shows a screen with this device's id, as DeviceIdUtil gives it, and its brand and model. It has
 * no view model and loads nothing from the network.
 */
package com.sysarel.zaisb.activity

import android.os.Build
import android.os.Bundle
import android.widget.TextView
import com.sysarel.appcore.base.BaseVMActivity
import com.sysarel.appcore.network.vm.NoViewModel
import com.sysarel.appcore.ui.BaseTitleBar
import com.sysarel.appcore.utils.DeviceIdUtil
import com.sysarel.appcore.utils.setBackListener
import com.sysarel.zaisb.R

/**
 * 设备信息: this device's id and name, as the account binds them (UserCenterActivity, bindDevice).
 */
class DeviceInfoActivity : BaseVMActivity<NoViewModel>() {

    override fun getLayoutResId(): Int = R.layout.activity_device_info

    override fun initView(savedInstanceState: Bundle?) {
        // Hands this activity to the title bar's back listener.
        findViewById<BaseTitleBar>(R.id.titlebar).setBackListener(this)
    }

    override fun initData() {
        findViewById<TextView>(R.id.tv_device_id).text = "设备编号：${DeviceIdUtil.getDeviceId(this)}"
        // Brand and model are joined by one space.
        findViewById<TextView>(R.id.tv_device_name).text = "设备名称：${Build.BRAND} ${Build.MODEL}"
    }
}
