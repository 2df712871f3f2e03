/*
 * Hosts either the deposit or the withdrawal screen for one coin, chosen by an integer route
 * argument (0 or 1) and given a CoinProperty from a second argument. initView reads both, builds a
 * fragment adapter holding CoinInFragment or CoinOutFragment, labels the title-bar tab and styles
 * the page. curFragment remembers that page so the title-bar callback can open the matching record
 * list, and onActivityResult passes results on to the adapter's current page. Both the callback
 * and onActivityResult rely on the fields that initView fills.
 */
package com.sysarel.property.activity

import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.sysarel.appcore.adapter.CustomFragmentStateAdapter
import com.sysarel.appcore.base.BaseVMActivity
import com.sysarel.appcore.bean.CoinProperty
import com.sysarel.appcore.constant.Constant
import com.sysarel.appcore.network.vm.NoViewModel
import com.sysarel.appcore.route.navigationActivity
import com.sysarel.appcore.route.path.PropertyPath
import com.sysarel.appcore.utils.bindTabLayoutMediator
import com.sysarel.appcore.utils.setBackListener
import com.sysarel.property.R
import com.sysarel.property.fragment.CoinInFragment
import com.sysarel.property.fragment.CoinOutFragment
import kotlinx.android.synthetic.main.activity_coin_in_out.*

/**
 * 充币/提币
 */
class CoinInOutActivity : BaseVMActivity<NoViewModel>() {

    // Route argument where 0 selects deposit and 1 selects withdrawal; any other value leaves the
    // adapter empty and adds no tab title.
    private var selectIndex = 0
    private var coinBean: CoinProperty? = null

    // Holds the one fragment placed in the adapter; it stays null when selectIndex is neither 0
    // nor 1, and then the title-bar callback opens nothing.
    private var curFragment: Fragment? = null

    /**
     * 页面适配器
     */
    private var mFragmentAdapter: CustomFragmentStateAdapter<Fragment>? = null

    /**
     * 页面标题集合
     */
    private val mTitleText = mutableListOf<String>()

    override fun getLayoutResId(): Int {
        return R.layout.activity_coin_in_out
    }

    override fun initView(savedInstanceState: Bundle?) {
        // A missing intent or a missing extra both fall back to 0, the deposit page.
        selectIndex = intent?.getIntExtra(Constant.ROUTE_KEY_ARG, 0) ?: 0
        // The nullable cast lets an absent extra yield null, which is passed unchanged to the
        // fragment factories below.
        coinBean =
            intent?.getSerializableExtra(Constant.ROUTE_KEY_ARG_1) as CoinProperty?

        when (selectIndex) {
            0 -> {
                mTitleText.add("充币")
            }
            1 -> {
                mTitleText.add("提币")
            }
        }

        // At most one fragment is ever placed in this adapter, so the pager holds a single page
        // for index 0 or 1 and none otherwise.
        val fragmentAdapter = CustomFragmentStateAdapter<Fragment>(this)
        when (selectIndex) {
            0 -> {
                pageLayout.setBackgroundColor(
                    ContextCompat.getColor(
                        this,
                        R.color.bg_highlight_color
                    )
                )

                val fragment =
                    CoinInFragment.newInstance(
                        coinBean
                    )

                curFragment = fragment
                fragmentAdapter.setNewData(
                    arrayListOf(
                        fragment
                    )
                )

            }
            1 -> {
                pageLayout.setBackgroundColor(
                    ContextCompat.getColor(
                        this,
                        R.color.bg_dark_color
                    )
                )
                val outFragment =
                    CoinOutFragment.newInstance(
                        coinBean,
                        ""
                    )
                curFragment = outFragment
                fragmentAdapter.setNewData(
                    arrayListOf(
                        outFragment
                    )
                )
            }
        }
        mFragmentAdapter = fragmentAdapter

        mViewPager.adapter = mFragmentAdapter

        val tabLayout = titleBar.centerCustomView.findViewById<TabLayout>(R.id.mTabLayout)
        // A height of 0 hides the selection indicator, so the lone tab reads as a plain title.
        tabLayout.setSelectedTabIndicatorHeight(0)
        // The range check keeps a tab position from indexing past mTitleText, which holds at most
        // one title.
        mViewPager.bindTabLayoutMediator(tabLayout) { tab, position ->
            if (position in 0 until mTitleText.size) tab.text = mTitleText[position]
        }
        mViewPager.setCurrentItem(selectIndex, false)

        // This runs after the tab layout is bound because setPageStyle looks up the same TabLayout
        // to colour its text.
        setPageStyle()
    }

    override fun setListener() {
        super.setListener()
        titleBar.setBackListener(
            this
        ) { index ->
            if (index == 4) {
                when (curFragment) {
                    is CoinInFragment -> {
                        navigationActivity(
                            PropertyPath.COIN_IN_OUT_RECORDS,
                            Constant.ROUTE_KEY_ARG_1 to "coin_in"
                        )
                    }
                    is CoinOutFragment -> {
                        navigationActivity(
                            PropertyPath.COIN_IN_OUT_RECORDS,
                            Constant.ROUTE_KEY_ARG_1 to "coin_out"
                        )
                    }
                }
            }
        }
    }


    override fun initData() {

    }

    // Restyles only index 0 by setting white back and record icons, tab text that turns from
    // text_content_color to bg_dark_color when selected, and a toggled status bar mode for the
    // highlight background. Index 1 keeps the background set in initView and the icons the layout
    // defines.
    private fun setPageStyle() {
        when (selectIndex) {
            0 -> {
                pageLayout.setBackgroundColor(
                    ContextCompat.getColor(
                        this,
                        R.color.bg_highlight_color
                    )
                )
                titleBar.leftImageButton.setImageResource(R.mipmap.ic_base_back_white)
                titleBar.rightImageButton.setImageResource(R.mipmap.icon_record_white)

                titleBar.centerCustomView.findViewById<TabLayout>(R.id.mTabLayout)
                    .setTabTextColors(
                        ContextCompat.getColor(
                            this,
                            R.color.text_content_color
                        ), ContextCompat.getColor(
                            this,
                            R.color.bg_dark_color
                        )
                    )

                titleBar.toggleStatusBarMode()
            }
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Hands the result to the fragment at the pager's current position; a null adapter or
        // fragment list ends the ?. chain without forwarding.
        mFragmentAdapter?.fragmentList?.get(mViewPager.currentItem)?.onActivityResult(
            requestCode, resultCode, data
        )
    }
}
