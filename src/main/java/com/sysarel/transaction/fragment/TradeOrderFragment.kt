/*
 * Shows the user's trade orders of one TradeOrderType as a paged list and lets the user open or
 * cancel an order. newInstance stores the type in the arguments, and initView reads it back;
 * TransactionViewModel.getMyTrading then fetches pages that return through tradeOrderList into
 * onSuccessList. A cancel goes through cancelTrade, and its reply on resultStrData is shown as a
 * toast and reloads the list. The list also reloads on every onResume and when the order detail
 * screen returns RESULT_OK.
 */
package com.sysarel.transaction.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sysarel.appcore.base.BaseListFragment
import com.sysarel.appcore.bean.TradeOrderType
import com.sysarel.appcore.constant.Constant
import com.sysarel.appcore.route.RouteHelper
import com.sysarel.appcore.route.path.TransactionPath
import com.sysarel.appcore.utils.doubleTo
import com.sysarel.appcore.utils.showToast
import com.sysarel.transaction.R
import com.sysarel.transaction.bean.TradeOrderBean
import com.sysarel.transaction.vm.TransactionViewModel

/**
 * 交易订单
 */
class TradeOrderFragment : BaseListFragment<TradeOrderBean, TransactionViewModel>() {

    /**
     * Tags the detail-screen launch so onActivityResult can tell its result apart from others.
     */
    private val openInfoRequestCode = 11
    /**
     * Replaced in initView, and stays WAIT_PAY when there are no arguments.
     */
    private var orderType: TradeOrderType = TradeOrderType.WAIT_PAY

    override fun getLayoutRes() = R.layout.fragment_order_record

    override fun getAdapter(): BaseQuickAdapter<TradeOrderBean, BaseViewHolder> =
        object : BaseQuickAdapter<TradeOrderBean, BaseViewHolder>(R.layout.item_order_record) {

            init {
                // Lets taps on the cancel view reach setOnItemChildClickListener instead of the
                // row's item click.
                addChildClickViewIds(R.id.tv_cancle)
            }

            override fun convert(holder: BaseViewHolder, item: TradeOrderBean) {
                // A flagSale of 0 gets the buy label and background, and any other value gets
                // sell. The amount is computed here as price times quantity, e.g. 2.5 × 4 = 10
                // shown to four places. Cancel shows only for WAIT_MATCH, and the arrow only for
                // status 2 or 3, the same rows the item click opens.
                holder.setText(R.id.tv_type, if (item.flagSale == 0) "购买" else "出售")
                        .setBackgroundResource(R.id.tv_type, if (item.flagSale == 0) R.drawable.btn_trade_buy else R.drawable.btn_trade_sell)
                        .setText(R.id.name_tv, "RCC")
                        .setText(R.id.tv_state, TradeOrderType.getTypeByCode(item.tradeStatus).statusStr)
                        .setText(R.id.tv_price_value, item.tradePrice.doubleTo(4))
                        .setText(R.id.tv_num_value, item.tradeAmount.doubleTo(4))
                        .setText(R.id.tv_amount_value, (item.tradePrice * item.tradeAmount).doubleTo(4))
                        .setText(R.id.tv_time, item.getShowTime())
                        .setGone(R.id.tv_cancle, item.tradeStatus != TradeOrderType.WAIT_MATCH.type)
                        .setGone(R.id.iv_arrow, item.tradeStatus != 2 && item.tradeStatus != 3)
            }
        }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // With `as?`, a missing or wrongly typed argument falls back to WAIT_PAY instead of
        // throwing.
        orderType = arguments?.getSerializable(Constant.ROUTE_KEY_ARG) as? TradeOrderType ?: TradeOrderType.WAIT_PAY
    }

    override fun initData() {
        super.initData()
        viewModel.tradeOrderList.observe(this, Observer {
            onSuccessList(it.records, it.hasNextPage)
        })
        // Any message, such as a reply to cancelTrade, triggers a reload so the order's new status
        // appears.
        viewModel.resultStrData.observe(this, Observer {
            showToast(it)
            onRefresh()
        })
    }

    override fun onLoadData(isRefresh: Boolean, pagerNumber: Int) {
        // isRefresh is not passed on; only the type and page number select what is fetched.
        viewModel.getMyTrading(orderType.type, pagerNumber)
    }

    override fun onResume() {
        super.onResume()
        // Reloads every time the fragment resumes, for example after coming back from another
        // screen.
        onRefresh()
    }

    override fun setListener() {
        super.setListener()
        mAdapter.setOnItemClickListener { adapter, view, i ->
            val bean = mAdapter.data[i]
            // Only status 2 or 3 opens the detail screen, and the bean is passed under
            // ROUTE_KEY_ARG.
            if (bean != null && (bean.tradeStatus == 2 || bean.tradeStatus == 3)) {
                RouteHelper.navigationActivityForResult(activity, TransactionPath.ORDER_INFO_ACTIVITY, openInfoRequestCode, Constant.ROUTE_KEY_ARG to bean)
            }
        }
        mAdapter.setOnItemChildClickListener { adapter, view, i ->
            val bean = adapter.data[i] as TradeOrderBean?
            if (bean != null) {
                // The cancel request is sent only after the user confirms this dialog.
                showMessageDialog(msg = "您确认要取消该交易吗？") {
                    viewModel.cancelTrade(bean.id)
                }
            }
        }
    }

    companion object {

        /**
         * Putting the type in arguments lets it survive fragment recreation for initView to read.
         */
        fun newInstance(orderType: TradeOrderType): TradeOrderFragment {
            val bundle = Bundle().apply {
                putSerializable(Constant.ROUTE_KEY_ARG, orderType)
            }
            val fragment = TradeOrderFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results that are not RESULT_OK leave the list unchanged.
        if (resultCode != Activity.RESULT_OK) return

        when (requestCode) {
            openInfoRequestCode -> {
               onRefresh()
            }
        }
    }
}
