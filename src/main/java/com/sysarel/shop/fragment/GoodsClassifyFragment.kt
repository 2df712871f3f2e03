/*
 * Shows one goods category as a paged two-column grid, filtered by a category id and a product
 * type carried in the fragment arguments. newInstance stores both values, and initData reads them
 * back and subscribes to the view model's goods list. The base list fragment calls onLoadData with
 * a page number for each page. Results come back through goodListData and go to onSuccessList with
 * their next-page flag, and the first load starts when lazyLoadData triggers a refresh.
 */
package com.sysarel.shop.fragment

import android.os.Bundle

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager

import com.sysarel.appcore.base.BaseListFragment
import com.sysarel.appcore.constant.Constant
import com.sysarel.appcore.manager.UserManager
import com.sysarel.appcore.route.navigationActivity
import com.sysarel.appcore.route.path.ShopPath
import com.sysarel.shop.R
import com.sysarel.shop.adapter.GoodsAdapter
import com.sysarel.shop.bean.GoodBean
import com.sysarel.shop.vm.ShopViewModel

class GoodsClassifyFragment : BaseListFragment<GoodBean, ShopViewModel>() {

    companion object {
        /**
         * A category id equal to this sends no classifyId, so only the product type filters the
         * request. For example, newInstance(0) sends just productType 1, while newInstance(5, 2)
         * sends classifyId 5 and productType 2.
         */
        const val TYPE_ALL = 0

        fun newInstance(id: Int, type: Int = 1): GoodsClassifyFragment {
            val args = Bundle()
            args.putInt(Constant.ROUTE_KEY_ARG, id)
            args.putInt(Constant.ROUTE_KEY_ARG_1, type)
            val fragment = GoodsClassifyFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private var classifyId: Int = 0
    private var type: Int = 1

    override fun getLayoutRes(): Int {
        return R.layout.fragment_goods_classify
    }

    override fun getAdapter(): GoodsAdapter {
        return GoodsAdapter(R.layout.item_good, mutableListOf<GoodBean>())
    }

    override fun newLayoutManager(): GridLayoutManager {
        return GridLayoutManager(context, 2)
    }

    override fun onLoadData(isRefresh: Boolean, pagerNumber: Int) {
        val params = mutableMapOf<String, String>()
        params["token"] = UserManager.getToken()
        params["pageNum"] = pagerNumber.toString()
        params["pageSize"] = Constant.PAGE_SIZE.toString()
        params["productType"] = type.toString()
        if (classifyId != TYPE_ALL) {
            params["classifyId"] = classifyId.toString()
        }

        viewModel.getGoodList(params)
    }

    override fun initData() {
        super.initData()

        classifyId = arguments?.getInt(Constant.ROUTE_KEY_ARG) ?: 0
        // Bundle.getInt returns 0 for an absent key, so these fallbacks apply only when arguments
        // itself is null.
        type = arguments?.getInt(Constant.ROUTE_KEY_ARG_1) ?: 1

        viewModel.goodListData.observe(this, Observer {
            onSuccessList(it.records, it.hasNextPage)
        })

        mAdapter.setOnItemClickListener { _, _, position ->
            val data = mAdapter.data[position]
            data.let {
                // The whole clicked item is passed as the route argument to the detail screen.
                navigationActivity(ShopPath.GOOD_DETAIL_ACTIVITY, Constant.ROUTE_KEY_ARG to it)
            }
        }
    }

    override fun lazyLoadData() {
        super.lazyLoadData()
        onRefresh()
    }
}
