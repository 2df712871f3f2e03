/*
 * Binds one product row inside an order, showing the image loaded from productImg, the product
 * name and productPrice formatted by getDouble_2 with an RCC suffix.
 */
package com.sysarel.shop.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.makeramen.roundedimageview.RoundedImageView
import com.sysarel.appcore.utils.getDouble_2
import com.sysarel.appcore.utils.loadPNG
import com.sysarel.shop.R
import com.sysarel.shop.bean.OrderBean

class MyOrderChildAdapter(data: MutableList<OrderBean>,val payType: Int) : BaseQuickAdapter<OrderBean, BaseViewHolder>(
    R.layout.item_my_order_child, data) {

    override fun convert(helper: BaseViewHolder, item: OrderBean) {
        helper.itemView.apply {
            findViewById<RoundedImageView>(R.id.iv_logo).loadPNG(item.productImg)
            findViewById<TextView>(R.id.tv_order_name).text = item.productName
            // The quantity is the fixed text "x1"; no field of the item is read for it.
            findViewById<TextView>(R.id.tv_order_num).text = "x1"
            findViewById<TextView>(R.id.tv_order_price).text = "${item.productPrice.getDouble_2()} RCC"
        }
    }
}
