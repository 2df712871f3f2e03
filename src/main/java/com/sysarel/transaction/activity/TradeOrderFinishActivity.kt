/*
 * Reuses the order-record layout to show one list of finished orders: a single TradeOrderFragment
 * for WAIT_FINISH, with the tab strip hidden and the title bar text set in code. Setup, page
 * selection and result forwarding follow the same steps as the four-tab order screen, with the
 * fragment list and titles cut down to one entry.
 */
package com.sysarel.transaction.activity

import android.content.Intent
import android.os.Bundle
import androidx.core.view.isVisible
import com.sysarel.appcore.adapter.CustomFragmentStateAdapter
import com.sysarel.appcore.base.BaseVMActivity
import com.sysarel.appcore.bean.TradeOrderType
import com.sysarel.appcore.constant.Constant
import com.sysarel.appcore.network.vm.NoViewModel
import com.sysarel.appcore.utils.bindTabLayoutMediator
import com.sysarel.appcore.utils.setBackListener
import com.sysarel.transaction.R
import com.sysarel.transaction.fragment.TradeOrderFragment
import kotlinx.android.synthetic.main.activity_order_record.*

class TradeOrderFinishActivity : BaseVMActivity<NoViewModel>() {
    private var mFragmentAdapter: CustomFragmentStateAdapter<TradeOrderFragment>? = null

    private var orderType: TradeOrderType = TradeOrderType.WAIT_PAY
    // A single title that matches the single fragment; its size of one also sets the offscreen
    // page limit.
    private val mTitleText by lazy { arrayOf("已完成") }
    override fun getLayoutResId(): Int = R.layout.activity_order_record

    override fun initView(savedInstanceState: Bundle?) {
        titleBar.centerTextView.text = "交易记录"
        // The tabs are hidden because there is only one page to switch to.
        mTabLayout.isVisible = false
        mFragmentAdapter = CustomFragmentStateAdapter<TradeOrderFragment>(this).apply {
            setNewData(arrayListOf(TradeOrderFragment.newInstance(TradeOrderType.WAIT_FINISH)))
        }
        mViewPager.adapter = mFragmentAdapter
        mViewPager.offscreenPageLimit = mTitleText.size
        // The mediator is still bound, so the hidden tab gets its title like the pages in the
        // four-tab screen.
        mViewPager.bindTabLayoutMediator(mTabLayout) { tab, position ->
            if (position >= 0 && mTitleText.size > position) {
                tab.setText(mTitleText[position])
            }
        }
    }
    
    override fun initData() {
        // A missing extra or a value of another type falls back to WAIT_MATCH, which maps to index
        // 0.
        orderType = intent?.getSerializableExtra(Constant.ROUTE_KEY_ARG) as? TradeOrderType ?: TradeOrderType.WAIT_MATCH
        mViewPager.setCurrentItem(when(orderType) {
            TradeOrderType.WAIT_PAY -> 1
            TradeOrderType.WAIT_CONFIRM -> 2
            TradeOrderType.WAIT_VERIFY -> 3
            else -> 0
        })
    }

    override fun setListener() {
        super.setListener()
        titleBar.setBackListener(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        mFragmentAdapter?.let {
            // The current item indexes the one-entry fragment list, so the result goes to the
            // finished-order fragment.
            it.fragmentList[mViewPager.currentItem].onActivityResult(requestCode, resultCode, data)
        }
    }
}
