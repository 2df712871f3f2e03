/*
 * Shows the user's goods orders in four fixed tabs, each backed by a MyOrderFragment for one order
 * status. The titles and fragments are paired only by their list position, so both lists must keep
 * the same order and length. The pager always opens on the first tab.
 */
package com.sysarel.shop.activity

import android.os.Bundle
import com.sysarel.appcore.adapter.CustomFragmentStateAdapter
import com.sysarel.appcore.base.BaseVMActivity
import com.sysarel.appcore.constant.Constant
import com.sysarel.appcore.utils.bindTabLayoutMediator
import com.sysarel.appcore.utils.setBackListener
import com.sysarel.shop.R
import com.sysarel.shop.fragment.MyOrderFragment
import com.sysarel.shop.vm.ShopViewModel
import kotlinx.android.synthetic.main.activity_goods_order.*

class GoodsOrderActivity : BaseVMActivity<ShopViewModel>() {

    private var type = 1

    private var mFragmentAdapter: CustomFragmentStateAdapter<MyOrderFragment>? = null
    // Tab titles, in the same order as the fragments created in initView.
    private val mTitleList: List<String> by lazy {
        mutableListOf("全部", "待发货", "待收货", "已完成")
    }


    override fun getLayoutResId() = R.layout.activity_goods_order

    override fun initView(savedInstanceState: Bundle?) {
        // The value is stored, but initData opens on page 0 whatever the intent carries.
        type = intent?.getIntExtra(Constant.ROUTE_KEY_ARG, 1) ?: 1

        mFragmentAdapter = CustomFragmentStateAdapter(this)
        // Each fragment's argument is not its tab index. For example, tab 1 ("待发货") uses 2 and tab
        // 3 uses 4, and tab 0 ("全部") uses 0.
        mFragmentAdapter?.setNewData(
            arrayListOf<MyOrderFragment>(
                MyOrderFragment.newInstance(0),
                MyOrderFragment.newInstance(2),
                MyOrderFragment.newInstance(3),
                MyOrderFragment.newInstance(4)
            )
        )
        mViewPager.adapter = mFragmentAdapter
        // A limit of 4 keeps all four order pages alive, so switching tabs doesn't recreate them.
        mViewPager.offscreenPageLimit = mTitleList.size
        mViewPager.bindTabLayoutMediator(mTabLayout) { tab, position ->
            if (!(0 until mTitleList.size).contains(position)) return@bindTabLayoutMediator
            tab.text = mTitleList[position]
        }
    }

    override fun initData() {
        mViewPager.currentItem = 0

    }

    override fun setListener() {
        super.setListener()
        titlebar.setBackListener(this)
    }
}
