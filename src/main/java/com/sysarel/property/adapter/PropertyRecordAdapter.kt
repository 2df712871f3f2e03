/*
 * Binds each ProfitRecordBean to an item_property_record row through BaseQuickAdapter's convert
 * callback, which the library calls for each item it shows. The status picks the colour and sign
 * of the amount, the type picks the coin label, and the remaining fields are copied as text.
 */
package com.sysarel.property.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sysarel.property.R
import com.sysarel.property.bean.ProfitRecordBean

class PropertyRecordAdapter : BaseQuickAdapter<ProfitRecordBean, BaseViewHolder>(R.layout.item_property_record) {
    override fun convert(holder: BaseViewHolder, item: ProfitRecordBean) {
        var symbol = ""
        // Status 1 gives up-colour and "+", 2 gives down-colour and "-"; other statuses get the
        // plain text colour and no sign.
        when (item.profitStatus) {
            1 -> {//获得
                holder.setTextColorRes(R.id.tv_num, R.color.color_price_up)
                holder.setTextColorRes(R.id.tv_coin, R.color.color_price_up)
                symbol = "+"
            }
            2 -> {//扣减
                holder.setTextColorRes(R.id.tv_num, R.color.color_price_down)
                holder.setTextColorRes(R.id.tv_coin, R.color.color_price_down)
                symbol = "-"
            }
            else -> {
                holder.setTextColorRes(R.id.tv_num, R.color.text_default_color)
                holder.setTextColorRes(R.id.tv_coin, R.color.text_default_color)
            }
        }

        // Any profitType other than 0, 10 or 1 keeps this fallback label, and the choice does not
        // depend on profitStatus.
        var coin = "未知"
        when (item.profitType) {
            0 -> coin = "全部"
            10 -> coin = "钻石"
            1 -> coin = "DUS"
        }

        holder.setText(R.id.tv_type,item.profitRemark)
            .setText(R.id.tv_coin, coin)
            .setText(R.id.tv_date_time, item.createTime)
            .setText(R.id.tv_num, symbol + item.profitAmount)
    }
}
