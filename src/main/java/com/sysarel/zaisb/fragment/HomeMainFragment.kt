/*
 * Home page fragment without a view model. A tap on pageView posts a tab-change event for index 2
 * on the event bus.
 */
package com.sysarel.zaisb.fragment

import android.os.Bundle
import android.view.View
import com.sysarel.appcore.base.BaseVMFragment
import com.sysarel.appcore.event.MsgHomeTabChange
import com.sysarel.appcore.manager.EventBusManager
import com.sysarel.appcore.network.vm.NoViewModel
import com.sysarel.appcore.utils.click
import com.sysarel.zaisb.R

class HomeMainFragment : BaseVMFragment<NoViewModel>() {

    override fun getLayoutRes(): Int = R.layout.fragment_market_home

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setTopGifImage()
    }

    override fun dismissLoading() {

        super.dismissLoading()
        // The flag is cleared after every dismissal done by the base class.
        showLoadingDialog = false
    }

    override fun setListener() {
        super.setListener()


        requireView().findViewById<View>(R.id.pageView).click {
            // Only subscribers to MsgHomeTabChange act on this event, and this fragment does not
            // switch tabs itself.
            EventBusManager.post(MsgHomeTabChange(2))
        }
    }

    private fun setTopGifImage() {
    }

}
