/*
 * Shows three PropertyRecordFragment pages (the all, DUS and USDT types) in a ViewPager2 whose
 * tabs take their labels from mTitleText. initView builds the pages and binds the tabs. initData
 * then moves the pager to the tab index passed in the intent.
 */
package com.sysarel.property.activity

import android.os.Bundle
import androidx.viewpager2.widget.ViewPager2
import com.sysarel.appcore.adapter.CustomFragmentStateAdapter
import com.sysarel.appcore.base.BaseVMActivity
import com.sysarel.appcore.constant.Constant
import com.sysarel.appcore.network.vm.NoViewModel
import com.sysarel.appcore.ui.BaseTitleBar
import com.sysarel.appcore.utils.bindTabLayoutMediator
import com.sysarel.appcore.utils.setBackListener
import com.sysarel.property.R
import com.sysarel.property.fragment.PropertyRecordFragment

class PropertyRecordActivity: BaseVMActivity<NoViewModel>(){

    /**
     * The order must match the fragment list built in initView, because each tab position indexes
     * this array.
     */
    private val mTitleText by lazy { arrayOf("全部","DUS", "钻石") }
    private var mFragmentAdapter: CustomFragmentStateAdapter<PropertyRecordFragment>? = null

    override fun getLayoutResId(): Int {
        return R.layout.activity_property_record
    }

    override fun initData() {
        // Uses the index that initView read from the intent; 0 opens the first page.
        findViewById<ViewPager2>(R.id.mViewPager).currentItem = selectIndex

    }

    private var selectIndex = 0

    override fun initView(savedInstanceState: Bundle?) {
        // A missing intent or a missing extra both give 0.
        selectIndex = intent?.getIntExtra(Constant.ROUTE_KEY_ARG, 0) ?: 0
        mFragmentAdapter = CustomFragmentStateAdapter(this)
        mFragmentAdapter?.setNewData(
            arrayListOf(
                PropertyRecordFragment.newInstance(PropertyRecordFragment.TYPE_ALL),
                PropertyRecordFragment.newInstance(PropertyRecordFragment.TYPE_DUS),
                PropertyRecordFragment.newInstance(PropertyRecordFragment.TYPE_USDT)
            )
        )
        findViewById<ViewPager2>(R.id.mViewPager).adapter = mFragmentAdapter
        // With three titles the limit is 3, so every page stays created while the user switches
        // tabs.
        findViewById<ViewPager2>(R.id.mViewPager).offscreenPageLimit = mTitleText.size
        findViewById<ViewPager2>(R.id.mViewPager)
            .bindTabLayoutMediator(findViewById(R.id.mTabLayout)) { tab, position ->
                if (position !in mTitleText.indices) return@bindTabLayoutMediator
                tab.text = mTitleText[position]
            }
    }

    override fun setListener() {
        super.setListener()
        findViewById<BaseTitleBar>(R.id.titlebar).setBackListener(this)
    }
}
