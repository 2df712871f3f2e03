/*
 * Binds one order-state tab to ShopViewModel: refreshes fetch the list for type, myOrderList feeds
 * the adapter, and the confirm, cancel and express results each toast and reload. Row buttons are
 * dispatched by their label, first opening an input dialog, a password dialog or the review screen
 * where the action needs one.
 */
package com.sysarel.shop.fragment

import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.sysarel.appcore.base.BaseListFragment
import com.sysarel.appcore.constant.Constant
import com.sysarel.appcore.dialog.PaymentDialog
import com.sysarel.appcore.utils.showToast
import com.sysarel.shop.R
import com.sysarel.shop.activity.CommentOrderActivity
import com.sysarel.shop.adapter.MyOrderAdapter
import com.sysarel.shop.bean.OrderBean
import com.sysarel.shop.vm.ShopViewModel

/**
 * 我的订单: one page per order state (0 all, 2 to ship, 3 to receive, 4 done); the row buttons
 * that MyOrderAdapter shows cancel, ship, confirm receipt (security password) or review.
 */
class MyOrderFragment : BaseListFragment<OrderBean, ShopViewModel>() {

    companion object {
        fun newInstance(type: Int) = MyOrderFragment().apply {
            arguments = Bundle().apply { putInt(Constant.ROUTE_KEY_ARG, type) }
        }
    }

    /**
     * Read once on first use; without arguments the type is 0.
     */
    private val type by lazy { arguments?.getInt(Constant.ROUTE_KEY_ARG) ?: 0 }

    override fun getLayoutRes() = R.layout.fragment_goods_classify

    /**
     * Starts empty; rows arrive through onSuccessList.
     */
    override fun getAdapter() = MyOrderAdapter(R.layout.item_my_order, mutableListOf())

    // The whole list comes in one reply, so there is no next page.
    override fun onLoadData(isRefresh: Boolean, pagerNumber: Int) = viewModel.getMyOrderList(type)

    /**
     * onRefresh triggers the first fetch when the page is first shown.
     */
    override fun lazyLoadData() {
        super.lazyLoadData()
        onRefresh()
    }

    override fun onResume() {
        // The first showing loads through lazyLoadData; back from a review, or on a tab that
        // another tab's change touched, the list is read again.
        val again = !isFirst
        super.onResume()
        if (again) onRefresh()
    }

    override fun initData() {
        viewModel.myOrderList.observe(this) { onSuccessList(it, false) }
        // All three results share one path: toast the server text, then refresh so the list shows
        // the order's new state.
        listOf(viewModel.confirmOrderData, viewModel.cancleOrderData, viewModel.pushExpressResult).forEach { data ->
            data.observe(this) {
                showToast(it)
                onRefresh()
            }
        }
        mAdapter.setOnItemChildClickListener { _, view, position ->
            val order = mAdapter.data[position]
            // Actions are chosen by the button's visible text, so these strings must match what
            // MyOrderAdapter shows exactly; any other text does nothing.
            when ((view as TextView).text.toString()) {
                "取消订单" -> viewModel.deleteOrder(order.id)
                "我已发货" -> {
                    // The entered tracking number is trimmed but not checked, so an empty one is
                    // still sent.
                    val number = EditText(requireContext()).apply { hint = "请输入物流单号" }
                    AlertDialog.Builder(requireContext()).setTitle("我已发货").setView(number)
                        .setPositiveButton("确定") { _, _ -> viewModel.pushExpress(order.id, number.text.toString().trim()) }
                        .setNegativeButton("取消", null).show()
                }
                "确认收货" -> PaymentDialog.Builder(requireActivity())
                    .setOnSubmitClick { pwd, _ -> viewModel.confirmOrder(order.id, pwd) }.show()
                "立即评价" -> CommentOrderActivity.startIntent(requireContext(), order)
            }
        }
    }
}
