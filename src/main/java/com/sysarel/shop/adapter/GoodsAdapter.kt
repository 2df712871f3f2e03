/*
 * Binds each product row in a goods list: the image is loaded into a SquareRoundImageView, the
 * name is shown through toString, and the price is formatted by getDouble_2 with an RCC suffix.
 */
package com.sysarel.shop.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sysarel.appcore.ui.square.SquareRoundImageView
import com.sysarel.appcore.utils.getDouble_2
import com.sysarel.appcore.utils.loadPNG
import com.sysarel.shop.R
import com.sysarel.shop.bean.GoodBean

class GoodsAdapter(layoutResId: Int, data: List<GoodBean>) :
    BaseQuickAdapter<GoodBean, BaseViewHolder>(layoutResId, data.toMutableList()) {
    override fun convert(helper: BaseViewHolder, item: GoodBean) {
        helper.itemView.findViewById<SquareRoundImageView>(R.id.iv_good_img)
            .loadPNG(item.productImg)
        helper.itemView.findViewById<TextView>(R.id.tv_good_name).text = item.productName.toString()
        // RCC is appended after getDouble_2, separated from the amount by one space.
        helper.itemView.findViewById<TextView>(R.id.tv_good_price).text = item.productPrice.getDouble_2() +" RCC"
    }
}
