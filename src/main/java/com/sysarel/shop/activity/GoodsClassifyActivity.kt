/*
 * Shows goods by classification as one tab and pager page per classification. initView sets up a
 * single leading "全部" page so the pager has content before data arrives. initData asks the view
 * model for the classification list. Each result rebuilds the title list and the fragment list in
 * the same order, so tab position i always matches fragment i. The int read from the intent is
 * passed to every fragment and is also used as the starting page index.
 */
package com.sysarel.shop.activity

import android.os.Bundle
import com.sysarel.appcore.adapter.CustomFragmentStateAdapter
import com.sysarel.appcore.base.BaseVMActivity
import com.sysarel.appcore.constant.Constant
import com.sysarel.appcore.utils.bindTabLayoutMediator
import com.sysarel.appcore.utils.setBackListener
import com.sysarel.shop.R
import com.sysarel.shop.bean.GoodsClassifyBean
import com.sysarel.shop.fragment.GoodsClassifyFragment
import com.sysarel.shop.vm.ShopViewModel
import kotlinx.android.synthetic.main.activity_goods_classify.*

class GoodsClassifyActivity : BaseVMActivity<ShopViewModel>() {

    // Taken from the intent extra in initView. It defaults to 1 when the extra or the intent is
    // missing.
    private var type = 1

    private var mFragmentAdapter: CustomFragmentStateAdapter<GoodsClassifyFragment>? = null
    // Holds the entry for each tab, in tab order. Index 0 is always the leading "全部" entry, with
    // id 0.
    private val mTitleList: MutableList<GoodsClassifyBean> by lazy {
        mutableListOf(GoodsClassifyBean("", "全部", 0, 0, 0))
    }


    override fun getLayoutResId() = R.layout.activity_goods_classify

    override fun initView(savedInstanceState: Bundle?) {
        type = intent?.getIntExtra(Constant.ROUTE_KEY_ARG, 1) ?: 1

        mFragmentAdapter = CustomFragmentStateAdapter(this)
        mFragmentAdapter?.setNewData(arrayListOf(GoodsClassifyFragment.newInstance(0, type)))
        mViewPager.adapter = mFragmentAdapter
        // Keeps every page alive off screen. At this point only the leading entry exists, so the
        // limit is 1.
        mViewPager.offscreenPageLimit = mTitleList.size
        // The position guard stops an out-of-range index if the mediator asks for a tab before the
        // title list has caught up with the adapter.
        mViewPager.bindTabLayoutMediator(mTabLayout) { tab, position ->
            if (!(0 until mTitleList.size).contains(position)) return@bindTabLayoutMediator
            if (mTitleList[position] == null) {
                tab.text = "全部"
            } else {
                mTitleList[position]?.classifyName.also(tab::setText)
            }
        }
    }

    override fun initData() {
        // This runs before the classification list arrives, so it targets the pager while it still
        // holds only the single initial page.
        mViewPager.currentItem = type
        viewModel.goodsClassifyList.observe(this) {
            // The list is cleared and the leading entry re-added so that repeated emissions don't
            // pile up duplicate tabs.
            mTitleList.clear()
            mTitleList.add(GoodsClassifyBean("", "全部", 0, 0, 0))
            mTitleList.addAll(it)
            val mFragmentList = ArrayList<GoodsClassifyFragment>()
            mTitleList.forEach {
                mFragmentList.add(GoodsClassifyFragment.newInstance(it.id, type))
            }
            mFragmentAdapter?.setNewData(mFragmentList)

            mViewPager.offscreenPageLimit = mTitleList.size
            // The mediator is bound again after the new fragment list is set, so the tabs are
            // rebuilt with the fresh titles.
            mViewPager.bindTabLayoutMediator(mTabLayout) { tab, position ->
                if (!(0 until mTitleList.size).contains(position)) return@bindTabLayoutMediator
                mTitleList[position]?.classifyName.also(tab::setText)
            }
        }
        viewModel.getGoodsClassifyList()
    }

    override fun setListener() {
        super.setListener()
        titlebar.setBackListener(this)
    }
}
