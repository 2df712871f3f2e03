/*
 * Shows the user's own machines in two tabs: running (list argument 1) and stopped (list argument
 * 0), with a header of current yield and total profit above them. The header is filled whenever
 * viewModel.resultTopData emits, and each emission also ends the pull-to-refresh animation. A
 * pull-to-refresh refreshes only the fragment on the visible tab and requests the header again.
 * onResume also requests the header on every return to the screen.
 */
package com.sysarel.milltask.activity

import android.os.Bundle
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.sysarel.appcore.adapter.CustomFragmentStateAdapter
import com.sysarel.appcore.base.BaseVMActivity
import com.sysarel.appcore.ui.BaseTitleBar
import com.sysarel.appcore.utils.bindTabLayoutMediator
import com.sysarel.appcore.utils.doubleTo
import com.sysarel.appcore.utils.onFinish
import com.sysarel.appcore.utils.setBackListener
import com.sysarel.milltask.R
import com.sysarel.milltask.fragment.MyMiningListFragment
import com.sysarel.milltask.vm.TaskViewModel
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class MyMiningActivity : BaseVMActivity<TaskViewModel>() {


    private var mFragmentAdapter: CustomFragmentStateAdapter<MyMiningListFragment>? = null

    override var showLoadingDialog: Boolean = false

    override fun getLayoutResId(): Int {
        return R.layout.activity_my_mining
    }

    override fun initView(savedInstanceState: Bundle?) {
        //禁用加载更多功能
        findViewById<SmartRefreshLayout?>(R.id.refreshLayout)?.setEnableLoadMore(false)
        //默认开启刷新功能
        findViewById<SmartRefreshLayout?>(R.id.refreshLayout)?.setEnableRefresh(true)

        // ViewPager2 绑定 CustomFragmentStateAdapter
        val fragment1 = MyMiningListFragment.newInstance(1)
        // List order must match mTitleText: index 0 uses argument 1 and is titled running, index 1
        // uses argument 0 and is titled stopped.
        val fragment2 = MyMiningListFragment.newInstance(0)
        mFragmentAdapter = CustomFragmentStateAdapter(this)
        mFragmentAdapter?.setNewData(arrayListOf(fragment1, fragment2))
        findViewById<ViewPager2>(R.id.mViewPager).adapter = mFragmentAdapter
        // This is 2 for two titles, so both list pages stay alive off-screen and keep their state
        // when tabs are switched.
        findViewById<ViewPager2>(R.id.mViewPager).offscreenPageLimit = mTitleText.size

        //TabLayout 绑定 ViewPager2
        findViewById<ViewPager2>(R.id.mViewPager).bindTabLayoutMediator(findViewById(R.id.mTabLayout)) { tab: TabLayout.Tab, position: Int ->
            if (position >= 0 && mTitleText.size > (position)) {
                tab.text = mTitleText[position]
            }
        }
    }

    override fun initData() {
        viewModel.resultTopData.observe(this) {
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).onFinish(true)
            // The output is shown without a unit, while the total below gets an RCC suffix.
            findViewById<TextView>(R.id.tv_daily_output).text = it.currentYield.doubleTo(4, 2)
            findViewById<TextView>(R.id.tv_sum_num).text = "${it.totalProfile.doubleTo(4, 2)} RCC"
        }
    }


    override fun setListener() {
        super.setListener()
        findViewById<BaseTitleBar>(R.id.titleBar).setBackListener(this)
        findViewById<SmartRefreshLayout?>(R.id.refreshLayout)?.setOnRefreshListener {
            onRefresh()
        }
    }

    private fun onRefresh() {
        // Indexes the fragment list by the pager's current page, so only the visible tab reloads.
        mFragmentAdapter?.fragmentList?.get(findViewById<ViewPager2>(R.id.mViewPager).currentItem)?.onRefresh()
        getNetworkData()
    }

    private val mTitleText by lazy { arrayOf("运行中", "已停止") }

    /**
     * Description:  获取网络数据
     */
    private fun getNetworkData() {
        viewModel.getTopData()
    }

    override fun onResume() {
        super.onResume()
        getNetworkData()
    }
}
