/*
 * Binds each AdTaskBean to an item_task_ad row and picks the icon, title, description and button
 * state from the task's id. The init block registers btn_1 as a child click view, so a click
 * listener attached by the host receives button taps. Then convert fills the same views for every
 * row. Rows whose id is not 1, 2 or 3 get no binding, so a recycled holder keeps whatever an
 * earlier row showed.
 */
package com.ixteren.advertising.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sysarel.appcore.utils.doubleTo
import com.sysarel.appcore.utils.loadPNG
import com.ixteren.advertising.R
import com.ixteren.advertising.bean.AdTaskBean

class FoundTaskAdapter(data: MutableList<AdTaskBean>) : BaseQuickAdapter<AdTaskBean, BaseViewHolder>(R.layout.item_task_ad,data) {

    init {
        // Only registered ids are forwarded to the child-click listener, so btn_1 must be listed
        // here for its taps to reach the host.
        addChildClickViewIds(R.id.btn_1)
    }

    override fun convert(holder: BaseViewHolder, item: AdTaskBean) {
        // Each task id shows its own set of progress counters
        when(item.id){
            // Id 1 reads finishNum/taskNum, so finishNum 2 and taskNum 3 give "(2/3)" with the
            // active label and bg_btn_5dp.
            1 -> {
                holder.itemView.run {
                    findViewById<ImageView>(R.id.iv_1).loadPNG(R.mipmap.find_list_icon01)
                    findViewById<TextView>(R.id.tv_title_1).text = "每日观看激励视频(${item.finishNum}/${item.taskNum})"
                    findViewById<TextView>(R.id.tv_content_1).text = "完成任务可领取回收包收益"
                    // The strict < means any count equal to or above taskNum is shown as done,
                    // including the default 0/0.
                    findViewById<TextView>(R.id.btn_1).text = if(item.finishNum < item.taskNum)"去完成" else "已完成"
                    findViewById<TextView>(R.id.btn_1).setBackgroundResource( if(item.finishNum < item.taskNum) R.drawable.bg_btn_5dp else R.drawable.bg_btn_grey_5dp )
                }
            }
            2 -> {
                holder.itemView.run {
                    findViewById<ImageView>(R.id.iv_1).loadPNG(R.mipmap.find_list_icon02)
                    findViewById<TextView>(R.id.tv_title_1).text = "每日观看资讯(${item.finishNum2}/${item.taskNum2})"
                    findViewById<TextView>(R.id.tv_content_1).text = "每次看完一条资讯奖励${item.rewardNum.doubleTo(2)}张入场券"
                    findViewById<TextView>(R.id.btn_1).text = if(item.finishNum2 < item.taskNum2)"去观看" else "已完成"
                    findViewById<TextView>(R.id.btn_1).setBackgroundResource( if(item.finishNum2 < item.taskNum2) R.drawable.bg_btn_5dp else R.drawable.bg_btn_grey_5dp )
                }
            }
            // Id 3 reuses the id-1 icon but reads the third counter pair and also shows rewardNum
            // in its description.
            3 -> {
                holder.itemView.run {
                    findViewById<ImageView>(R.id.iv_1).loadPNG(R.mipmap.find_list_icon01)
                    findViewById<TextView>(R.id.tv_title_1).text = "每日观看激励视频(${item.finishNum3}/${item.taskNum3})"
                    findViewById<TextView>(R.id.tv_content_1).text = "每次看完一个视频奖励${item.rewardNum.doubleTo(2)}张入场券"
                    findViewById<TextView>(R.id.btn_1).text = if(item.finishNum3 < item.taskNum3) "去观看" else "已完成"
                    findViewById<TextView>(R.id.btn_1).setBackgroundResource( if(item.finishNum3 < item.taskNum3) R.drawable.bg_btn_5dp else R.drawable.bg_btn_grey_5dp )
                }
            }
        }
    }
}
