/*
 * Binds one cart good per row inside a shop group: the image, name, spec and quantity, plus two
 * amounts, the price and a struck-through goodsCost. Both amounts are formatted with getDouble_2
 * and share a unit prefix chosen from goodsType.
 */
package com.sysarel.shop.adapter

import android.graphics.Paint
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sysarel.appcore.utils.getDouble_2
import com.sysarel.appcore.utils.loadPNG
import com.sysarel.shop.R
import com.sysarel.shop.bean.GoodCarBean

class CreateOrderChildAdapter(layoutResId: Int, data: List<GoodCarBean>) :
    BaseQuickAdapter<GoodCarBean, BaseViewHolder>(layoutResId, data.toMutableList()) {
    override fun convert(helper: BaseViewHolder, item: GoodCarBean) {
        helper.itemView.findViewById<ImageView>(R.id.iv_good_img).loadPNG(item.goodsImg)
        helper.itemView.findViewById<TextView>(R.id.tv_good_name).text = item.goodsName
        var textPaint = helper.itemView.findViewById<TextView>(R.id.tv_price1).paint
        // Assigning flags replaces the whole flag set with strike-through alone, which also clears
        // anti-aliasing, so the anti-alias step below has to come after this line.
        textPaint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        // TextView's paint is its own Paint object, so fetching it again edits the same paint that
        // was just struck through.
        textPaint = helper.itemView.findViewById<TextView>(R.id.tv_price1).paint
        textPaint.isAntiAlias = true
        // goodsType picks the unit written before the amounts: 1 uses ￥, 2 uses 茶种, 3 uses 茶叶,
        // any other ￥.
        when (item.goodsType) {
            // For example, goodsType 1 gives a price line starting 价格：￥ and a struck line starting
            // ￥, each with a space before the amount.
            1 -> {
                helper.itemView.findViewById<TextView>(R.id.tv_price).text =
                    "价格：￥ ${item.goodsPrice.getDouble_2()}"
                helper.itemView.findViewById<TextView>(R.id.tv_price1).text =
                    "￥ ${item.goodsCost.getDouble_2()}"
            }
            2 -> {
                helper.itemView.findViewById<TextView>(R.id.tv_price).text =
                    "价格：茶种 ${item.goodsPrice.getDouble_2()}"
                helper.itemView.findViewById<TextView>(R.id.tv_price1).text =
                    "茶种 ${item.goodsCost.getDouble_2()}"
            }
            3 -> {
                helper.itemView.findViewById<TextView>(R.id.tv_price).text =
                    "价格：茶叶 ${item.goodsPrice.getDouble_2()}"
                helper.itemView.findViewById<TextView>(R.id.tv_price1).text =
                    "茶叶 ${item.goodsCost.getDouble_2()}"
            }
            else -> {
                // Unlike case 1, this fallback puts no space between ￥ and the amount.
                helper.itemView.findViewById<TextView>(R.id.tv_price).text =
                    "价格：￥${item.goodsPrice.getDouble_2()}"
                helper.itemView.findViewById<TextView>(R.id.tv_price1).text =
                    "￥${item.goodsCost.getDouble_2()}"
            }
        }
        // kinds and goodsNum are joined to their labels as they are, without formatting.
        helper.itemView.findViewById<TextView>(R.id.tv_style).text = "规格：" + item.kinds
        helper.itemView.findViewById<TextView>(R.id.tv_num).text = "数量：" + item.goodsNum
    }

    interface ModifyCountListener {
        fun onCountUpdate(position: Int, num: Int)

    }

    private var listener: ModifyCountListener? = null

    fun setModifyCountListener(listener: ModifyCountListener) {
        this.listener = listener
    }
}
