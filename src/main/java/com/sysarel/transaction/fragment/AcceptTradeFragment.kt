/*
 * A paged list screen of TradeOrderBean items that uses TransactionViewModel. Lazy loading starts
 * a refresh, and every data load reports its result through onSuccessList. Two header controls
 * open the trade-order record screen and the accept-manager screen through route paths.
 */
package com.sysarel.transaction.fragment

import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sysarel.appcore.base.BaseListFragment
import com.sysarel.appcore.route.navigationActivity
import com.sysarel.appcore.route.path.TransactionPath
import com.sysarel.appcore.utils.click
import com.sysarel.transaction.R
import com.sysarel.transaction.bean.TradeOrderBean
import com.sysarel.transaction.vm.TransactionViewModel

class AcceptTradeFragment:BaseListFragment<TradeOrderBean, TransactionViewModel>() {


    override fun getLayoutRes(): Int {
        return R.layout.fragment_accept_trade
    }

    /**
     * Each row inflates item_my_orders, and convert binds nothing from the item onto the holder.
     */
    override fun getAdapter(): BaseQuickAdapter<TradeOrderBean, BaseViewHolder> {
        return object : BaseQuickAdapter<TradeOrderBean,BaseViewHolder>(R.layout.item_my_orders){
            override fun convert(holder: BaseViewHolder, item: TradeOrderBean) {
            }
        }
    }

    /**
     * Ignores both isRefresh and pagerNumber, so every page request gets the same
     * onSuccessList(null, false) call.
     */
    override fun onLoadData(isRefresh: Boolean, pagerNumber: Int) {

        onSuccessList(null,false)

    }

    override fun lazyLoadData() {
        super.lazyLoadData()
        onRefresh()
    }

    override fun setListener() {
        super.setListener()

        // requireView() throws if no view exists yet, so setListener must run after the fragment's
        // view is created.
        click(requireView().findViewById<ImageView>(R.id.icon_btn_record)){
            navigationActivity(TransactionPath.TRADE_ORDER_ACTIVITY)
        }
        //跳转接单商家记录
        click(requireView().findViewById<TextView>(R.id.tv_btn_accept_manager)){
            navigationActivity(TransactionPath.ACCEPT_MANAGER_ACTIVITY)
        }
    }
}
