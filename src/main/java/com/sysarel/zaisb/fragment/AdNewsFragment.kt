/*
 * Shows a news feed fragment supplied by the ad SDK inside this fragment's container, below a
 * title bar. No view model is used.
 */
package com.sysarel.zaisb.fragment

import android.os.Bundle
import androidx.core.content.ContextCompat
import com.kc.openset.OSETNews
import com.sysarel.appcore.base.BaseVMFragment
import com.sysarel.appcore.network.vm.NoViewModel
import com.sysarel.appcore.ui.BaseTitleBar
import com.sysarel.zaisb.R

class AdNewsFragment : BaseVMFragment<NoViewModel>() {

    override fun getLayoutRes() = R.layout.fragment_ad_news

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // The title text colour is set to white.
        val centerTextView =requireView(). findViewById<BaseTitleBar>(R.id.titleBar).centerTextView
        centerTextView.setTextColor(ContextCompat.getColor(requireContext(),R.color.white))

        // getNewsFragment needs the host activity, so nothing is added while detached. Using
        // childFragmentManager ties the feed to this fragment's lifecycle, and replace swaps out
        // any feed already in fl_container.
        if (activity != null) {
            childFragmentManager.beginTransaction()
                .replace(
                    R.id.fl_container,
                    OSETNews.getInstance()
                        .getNewsFragment(
                            activity,
                            "YOUR_OSET_NEWS_ID",
                            "",
                            5,
                            "YOUR_OSET_INSERT_ID",
                            "YOUR_OSET_BANNER_ID"
                        )
                )
                .commit()
        }
    }
}
