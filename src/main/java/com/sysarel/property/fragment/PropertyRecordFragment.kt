/*
 * Paged list of profit records filtered by a type code, given through newInstance as TYPE_ALL,
 * TYPE_DUS or TYPE_USDT. onLoadData sends the page number and that type to PropertyViewModel, and
 * each profitRecordList reply carries the records and whether a next page exists.
 */
package com.sysarel.property.fragment

import android.os.Bundle
import com.sysarel.appcore.base.BaseListFragment
import com.sysarel.appcore.constant.Constant
import com.sysarel.property.R
import com.sysarel.property.adapter.PropertyRecordAdapter
import com.sysarel.property.bean.ProfitRecordBean
import com.sysarel.property.vm.PropertyViewModel

class PropertyRecordFragment : BaseListFragment<ProfitRecordBean, PropertyViewModel>() {
    companion object {
        const val TYPE_ALL = 0
        const val TYPE_DUS = 1
        const val TYPE_USDT = 10

        fun newInstance(type: Int): PropertyRecordFragment {
            val bundle = Bundle()
            bundle.putInt(Constant.ROUTE_KEY_ARG, type)
            val fragment = PropertyRecordFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    private var openType = 0
    override fun getLayoutRes() = R.layout.fragment_property_record
    override fun getAdapter(): PropertyRecordAdapter = PropertyRecordAdapter()
    override fun onLoadData(isRefresh: Boolean, pagerNumber: Int) {
        viewModel.getProfitRecord(pagerNumber, openType)
    }

    override fun initData() {
        super.initData()
        // Bundle.getInt returns 0, which is TYPE_ALL, when the key is absent; TYPE_USDT applies
        // only when there are no arguments at all. This must run before the first onLoadData,
        // which reads openType.
        openType = arguments?.getInt(Constant.ROUTE_KEY_ARG) ?: TYPE_USDT
        viewModel.profitRecordList.observe(this) {
            onSuccessList(it.records, it.hasNextPage)
        }
    }

    override fun lazyLoadData() {
        super.lazyLoadData()
        // Starts a refresh load when the base class calls lazyLoadData.
        onRefresh()
    }
}
