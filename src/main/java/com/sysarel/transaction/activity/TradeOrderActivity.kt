/*
 * Shows a tabbed pager of four order lists, each a TradeOrderFragment built for one
 * TradeOrderType, with tabs titled from mTitleText. initView builds the adapter and binds the
 * tabs. initData then reads the requested type from the launching intent and turns it into a page
 * index, so that mapping depends on the fragment order set in initView. Activity results go to
 * whichever fragment is on screen.
 */
package com.sysarel.transaction.activity

import android.content.Intent
import android.os.Bundle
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

class TradeOrderActivity : BaseVMActivity<NoViewModel>() {
    // Kept so onActivityResult can reach the fragments; it stays null until initView assigns it.
    private var mFragmentAdapter: CustomFragmentStateAdapter<TradeOrderFragment>? = null

    // Placeholder value only: initData always overwrites it from the intent.
    private var orderType: TradeOrderType = TradeOrderType.WAIT_PAY
    // One title per fragment, in the same order as the list in initView; its size also sets the
    // offscreen page limit.
    private val mTitleText by lazy { arrayOf("待匹配", "待打款", "待收款", "申诉中") }
    override fun getLayoutResId(): Int = R.layout.activity_order_record

    override fun initView(savedInstanceState: Bundle?) {
        mFragmentAdapter = CustomFragmentStateAdapter<TradeOrderFragment>(this).apply {
            setNewData(arrayListOf(
                TradeOrderFragment.newInstance(TradeOrderType.WAIT_MATCH),
                TradeOrderFragment.newInstance(TradeOrderType.WAIT_PAY),
                TradeOrderFragment.newInstance(TradeOrderType.WAIT_CONFIRM),
                TradeOrderFragment.newInstance(TradeOrderType.WAIT_VERIFY)))
        }
        mViewPager.adapter = mFragmentAdapter
        // With four pages and a limit of four, every list stays created while the user swipes.
        mViewPager.offscreenPageLimit = mTitleText.size
        mViewPager.bindTabLayoutMediator(mTabLayout) { tab, position ->
            if (position >= 0 && mTitleText.size > position) {
                tab.setText(mTitleText[position])
            }
        }
    }
    
    override fun initData() {
        // A missing extra or a value of another type becomes WAIT_MATCH, so the first page opens;
        // WAIT_CONFIRM, for example, opens index 2, the third list.
        orderType = intent?.getSerializableExtra(Constant.ROUTE_KEY_ARG) as? TradeOrderType ?: TradeOrderType.WAIT_MATCH
        // Page index follows the fragment order set up in initView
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
            // Only the fragment currently shown receives the result; the other pages never see it.
            it.fragmentList[mViewPager.currentItem].onActivityResult(requestCode, resultCode, data)
        }
    }
}
