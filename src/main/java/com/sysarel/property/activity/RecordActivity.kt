/*
 * Shows receipt and payment records as two swipeable pages. Their tab strip sits inside the title
 * bar's custom centre view rather than in the activity layout. initView builds the pages, binds
 * the tabs to titles by position, and then jumps to the page index passed in the intent; initData
 * does nothing.
 */
package com.sysarel.property.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.sysarel.appcore.adapter.CustomFragmentStateAdapter
import com.sysarel.appcore.base.BaseVMActivity
import com.sysarel.appcore.constant.Constant
import com.sysarel.appcore.network.vm.NoViewModel
import com.sysarel.appcore.ui.BaseTitleBar
import com.sysarel.appcore.utils.bindTabLayoutMediator
import com.sysarel.appcore.utils.setBackListener
import com.sysarel.property.R
import com.sysarel.property.fragment.CoinInRecordFragment
import com.sysarel.property.fragment.CoinOutRecordFragment

class RecordActivity: BaseVMActivity<NoViewModel>(){

    /**
     * Index n labels page n of the adapter, so the size must stay equal to the fragment count.
     */
    private val mTitleText by lazy { arrayOf("收款记录", "付款记录") }
    private var mFragmentAdapter: CustomFragmentStateAdapter<Fragment>? = null

    override fun getLayoutResId(): Int {
        return R.layout.activity_record
    }

    override fun initData() {
    }

    private var selectIndex = 0

    override fun initView(savedInstanceState: Bundle?) {
        // A missing intent or a missing extra opens page 0.
        selectIndex = intent?.getIntExtra(Constant.ROUTE_KEY_ARG, 0) ?: 0
        mFragmentAdapter = CustomFragmentStateAdapter(this)
        // List order decides which fragment each title in mTitleText labels. Position 0 is
        // CoinInRecordFragment.
        mFragmentAdapter?.setNewData(
            arrayListOf(
                CoinInRecordFragment(),
                CoinOutRecordFragment()
            )
        )
        findViewById<ViewPager2>(R.id.mViewPager).adapter = mFragmentAdapter
        // The TabLayout is looked up inside centerCustomView, so the title bar's custom view must
        // contain R.id.mTabLayout.
        val toolbarCenterView =
            findViewById<BaseTitleBar>(R.id.titlebar).centerCustomView.findViewById<TabLayout>(R.id.mTabLayout)
        findViewById<ViewPager2>(R.id.mViewPager).bindTabLayoutMediator(toolbarCenterView) { tab, position ->
            if (position !in mTitleText.indices) return@bindTabLayoutMediator
            tab.text = mTitleText[position]
        }
        // This comes after the adapter is set, because ViewPager2 ignores setCurrentItem without
        // one. Passing false switches pages without the scroll animation.
        findViewById<ViewPager2>(R.id.mViewPager).setCurrentItem(selectIndex, false)
    }

    override fun setListener() {
        super.setListener()
        findViewById<BaseTitleBar>(R.id.titlebar).setBackListener(this)
    }
}
