/*
 * Shows picture paths for an upload grid, where an empty string marks the add-picture tile. Both
 * branches set the close icon, the empty panel and the picture, so a recycled holder never keeps
 * the other kind's state.
 */
package com.sysarel.shop.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sysarel.appcore.ui.square.SquareRoundImageView
import com.sysarel.appcore.utils.isEmpty
import com.sysarel.appcore.utils.loadPNG
import com.sysarel.shop.R

class UploadImgsAdapter(layoutResId: Int, data: MutableList<String>?) :
    BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {

    init {
        // Taps on the close icon and the picture reach the child-click listener, which tells them
        // apart by view id.
        addChildClickViewIds(R.id.iv_close)
        addChildClickViewIds(R.id.iv_pictrue)
    }

    override fun convert(helper: BaseViewHolder, item: String) {
        // An empty item is the "add picture" placeholder
        if (item.isEmpty()) {
            // The placeholder has no close icon, so it offers no remove action.
            helper.itemView.findViewById<ImageView>(R.id.iv_close).visibility = View.GONE
            helper.itemView.findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
            helper.itemView.findViewById<SquareRoundImageView>(R.id.iv_pictrue)
                .setImageResource(R.drawable.shape_bg_light_4dp)
        } else {

            helper.itemView.findViewById<ImageView>(R.id.iv_close).visibility = View.VISIBLE
            helper.itemView.findViewById<LinearLayout>(R.id.ll_empty).visibility = View.GONE
            helper.itemView.findViewById<SquareRoundImageView>(R.id.iv_pictrue).loadPNG(item)
        }
    }
}
