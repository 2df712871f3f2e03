/*
 * Shows a paged list of lucky-draw winning records, either everyone's or the current user's,
 * chosen by a string argument that newInstance stores and initView reads back. onLoadData asks the
 * view model for a page of the chosen kind. initData observes both result streams and sends each
 * result through setListData into the base list's onSuccessList. Each row gets an alternating
 * background and a prize line whose wording depends on payType.
 */
package com.sysarel.property.fragment

import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sysarel.appcore.base.BaseListFragment
import com.sysarel.appcore.constant.Constant
import com.sysarel.appcore.network.bean.BaseListBean
import com.sysarel.appcore.utils.getDouble_2
import com.sysarel.appcore.utils.toTimeStr
import com.sysarel.appcore.utils.toxx
import com.sysarel.property.R
import com.sysarel.property.bean.LuckDrawRecordBean
import com.sysarel.property.vm.PropertyViewModel
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * Des:中奖公布/中奖记录
 */
class WinningRecordFragment : BaseListFragment<LuckDrawRecordBean, PropertyViewModel>() {


    override var showLoadingDialog = false
    /**
     * Starts as ALL, so any load that runs before initView, or with no argument, fetches all
     * records.
     */
    private var dataType = ALL_WINNING_RECORD

    override fun getLayoutRes(): Int {
        return R.layout.fragment_winning_record
    }

    override fun getAdapter(): BaseQuickAdapter<LuckDrawRecordBean, BaseViewHolder> {
        return object : BaseQuickAdapter<LuckDrawRecordBean, BaseViewHolder>(R.layout.item_winning_record) {
            /**
             * When payType is 1, cost is formatted with getDouble_2 and shown as RCC. Any other
             * payType shows cost as a count of entry tickets.
             */
            override fun convert(holder: BaseViewHolder, item: LuckDrawRecordBean) {
                // Even adapter positions get the light colour and odd positions the dark one, so
                // position 0 is light and position 1 is dark.
                holder.setBackgroundColor(
                    R.id.itemDataLayout, ContextCompat.getColor(
                        context,
                        if (holder.adapterPosition % 2 == 0) R.color.bg_light_color else R.color.bg_dark_color
                    )
                ).setText(R.id.timeTv, item.createTime.toTimeStr("HH:mm"))
                    .setText(R.id.accountTv, item.customerPhone?.toxx(3, 4))
                    .setText(
                        R.id.infoTv, if (item.payType == 1) "通过${item.cost.getDouble_2()}RCC 获得${item.prizeName}"
                        else "通过${item.cost}张入场券 获得${item.prizeName}"
                    )
            }
        }
    }

    override fun onLoadData(isRefresh: Boolean, pagerNumber: Int) {
        // Any value other than ALL, whether MY or an unexpected string, loads the user's own
        // records.
        if (dataType == ALL_WINNING_RECORD)
            viewModel.getLuckDrawRecords(pagerNumber)
        else
            viewModel.getMyLuckDrawRecords(pagerNumber)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(false)
        // If the arguments bundle or the key is missing, the type falls back to ALL.
        dataType = arguments?.getString(Constant.ROUTE_KEY_ARG, ALL_WINNING_RECORD) ?: ALL_WINNING_RECORD
    }

    override fun initData() {
        super.initData()
        // Both streams feed the same setListData, so a page arrives through whichever stream
        // matches the request that was made. Passing this ties each observer to the fragment's
        // lifecycle.
        viewModel.resultLuckDrawRecords.observe(this, Observer {
            setListData(it)
        })
        viewModel.resultMyLuckDrawRecords.observe(this, Observer {
            setListData(it)
        })
    }

    private fun setListData(data: BaseListBean<LuckDrawRecordBean>?) {
        // A null result passes null records and reports that there is no next page.
        onSuccessList(data?.records, data?.hasNextPage ?: false)
    }

    override fun onResume() {
        super.onResume()
        // The list reloads every time the fragment resumes, because pull-to-refresh is turned off
        // in initView.
        onRefresh()
    }

    companion object {
        const val ALL_WINNING_RECORD = "ALL"
        const val MY_WINNING_RECORD = "MY"
        /**
         * Stores the type string, ALL_WINNING_RECORD or MY_WINNING_RECORD, under
         * Constant.ROUTE_KEY_ARG, where initView reads it.
         */
        fun newInstance(type: String): WinningRecordFragment {
            val fragment = WinningRecordFragment()
            val bundle = Bundle()
            bundle.putString(Constant.ROUTE_KEY_ARG, type)
            fragment.arguments = bundle
            return fragment
        }
    }
}
