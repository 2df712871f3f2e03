/*
 * Binds each order row: creation time, total price, a one-row product list, a status label, and
 * the action buttons and tracking line that the order's status allows. Every bind hides all action
 * views first. The orderStatus branch then shows and labels only the views that status allows,
 * comparing shopId with the logged-in user's id.
 */
package com.sysarel.shop.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.noober.background.view.BLTextView
import com.sysarel.appcore.manager.UserManager
import com.sysarel.appcore.utils.getDouble_2
import com.sysarel.appcore.utils.toTimeStr
import com.sysarel.shop.R
import com.sysarel.shop.bean.OrderBean

class MyOrderAdapter(layoutId: Int, data: MutableList<OrderBean>) : BaseQuickAdapter<OrderBean, BaseViewHolder>(layoutId, data) {

    init {
        // Registering these ids routes taps on the three buttons and the tracking line to the
        // adapter's child-click listener, keyed by view id.
        addChildClickViewIds(R.id.tv_order_btn1)
        addChildClickViewIds(R.id.tv_order_btn2)
        addChildClickViewIds(R.id.tv_order_btn3)
        addChildClickViewIds(R.id.trackingNo)
    }

    override fun convert(helper: BaseViewHolder, item: OrderBean) {
        helper.itemView.apply {

            findViewById<TextView>(R.id.tv_shop_name).text = item.createTime.toTimeStr()
            findViewById<TextView>(R.id.tv_order_amount).text = "${item.orderPrice.getDouble_2()} RCC"

            // Rows are recycled, so each bind hides all four action views; otherwise a button
            // shown for one order would stay visible on a reused row.
            findViewById<BLTextView>(R.id.tv_order_btn1).visibility = View.GONE
            findViewById<BLTextView>(R.id.tv_order_btn2).visibility = View.GONE
            findViewById<BLTextView>(R.id.tv_order_btn3).visibility = View.GONE
            findViewById<TextView>(R.id.trackingNo).visibility = View.GONE

            // The ?. skips this when the layout lacks shopGoods; a new manager and child adapter
            // are built on each bind, with this order as the only child item and 1 as payType.
            findViewById<RecyclerView>(R.id.shopGoods)?.apply {
                layoutManager = LinearLayoutManager(context)
                adapter = MyOrderChildAdapter(mutableListOf(item),1)
            }
            // Buttons differ depending on whether the current user is the shop owner of the order
            findViewById<TextView>(R.id.tv_order_type).text = when(item.orderStatus){
                // Status 1: btn2 shows for everyone, btn3 only for a non-shop viewer; with no
                // logged-in user the id falls back to "-1".
                1 -> {
                    if(item.shopId != UserManager.getUserInfo()?.id ?: "-1"){
                        findViewById<BLTextView>(R.id.tv_order_btn3).text = "立即支付"
                        findViewById<BLTextView>(R.id.tv_order_btn3).visibility = View.VISIBLE
                    }
                    findViewById<BLTextView>(R.id.tv_order_btn2).visibility = View.VISIBLE
                    findViewById<BLTextView>(R.id.tv_order_btn2).text = "取消订单"
                    "待付款"
                }
                2 -> {
                    // Status 2: btn3 is always shown, and only its label depends on whether the
                    // viewer is the shop.
                    if(item.shopId == UserManager.getUserInfo()?.id ?: "-1"){
                        findViewById<BLTextView>(R.id.tv_order_btn3).text = "我已发货"
                    }else{
                        findViewById<BLTextView>(R.id.tv_order_btn3).text = "催单"
                    }
                    findViewById<BLTextView>(R.id.tv_order_btn3).visibility = View.VISIBLE
                    "待发货"
                }
                // Status 3: the tracking number shows for everyone, btn3 only for a non-shop
                // viewer.
                3 -> {
                    findViewById<BLTextView>(R.id.tv_order_btn3).text = "确认收货"
                    findViewById<TextView>(R.id.trackingNo).text = "物流单号：${item.expressNumber}"
                    findViewById<TextView>(R.id.trackingNo).visibility = View.VISIBLE
                    if(item.shopId != UserManager.getUserInfo()?.id ?: "-1") {
                        findViewById<BLTextView>(R.id.tv_order_btn3).visibility = View.VISIBLE
                    }
                    "待收货"
                }
                // Status 4: btn2 stays hidden once flagComment is 1, otherwise only a non-shop
                // viewer sees it. Any other status leaves every action view hidden.
                4 -> {
                    findViewById<BLTextView>(R.id.tv_order_btn2).text = "立即评价"
                    if(item.flagComment == 1) {
                        findViewById<BLTextView>(R.id.tv_order_btn2).visibility = View.GONE
                        "已评价"
                    }else{
                       if(item.shopId != UserManager.getUserInfo()?.id ?: "-1") {
                           findViewById<BLTextView>(R.id.tv_order_btn2).visibility = View.VISIBLE
                       }
                        "待评价"
                    }

                }
                else -> {
                    "已取消"
                }
            }
        }
    }
}
