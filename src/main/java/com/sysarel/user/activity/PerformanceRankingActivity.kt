/*
 * Shows the performance ranking list. Each refresh loads the whole list once from the view model.
 * The rankListData observer passes the list to the base class, and the adapter draws each row. The
 * first three positions get a medal icon and every later row gets a printed rank number.
 */
package com.sysarel.user.activity

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sysarel.appcore.base.BaseListActivity
import com.sysarel.appcore.utils.doubleTo
import com.sysarel.appcore.utils.setBackListener
import com.sysarel.user.R
import com.sysarel.user.bean.RankBean
import com.sysarel.user.vm.UserInfoModel

import kotlinx.android.synthetic.main.activity_performance_ranking.*

//业绩排行榜
class PerformanceRankingActivity : BaseListActivity<RankBean, UserInfoModel>() {


    override fun getLayoutResId(): Int = R.layout.activity_performance_ranking

    override fun getAdapter(): BaseQuickAdapter<RankBean, BaseViewHolder> {
        return object : BaseQuickAdapter<RankBean, BaseViewHolder>(R.layout.item_performance_ranking) {
            override fun convert(holder: BaseViewHolder, item: RankBean) {
                // Ranking is taken from the row's adapter position, so the list's order sets the
                // rank.
                val position = holder.adapterPosition
                holder.setText(R.id.nickNameTv, item.nickName)
                    .setText(R.id.phoneTv, item.customerPhone)
                    .setText(R.id.levelTv, item.levelName)
                    .setText(R.id.activeNumTv, item.teamHash.doubleTo(2))
                    .setGone(R.id.rankingNumTv, position < 3)
                    .setGone(R.id.rankingIcon, position > 2)
                    .setText(R.id.rankingNumTv,  (position +1).toString())
                    .setImageResource(R.id.rankingIcon, when (position) {
                        0 -> R.mipmap.icon_ranking_no1
                        1 -> R.mipmap.icon_ranking_no2
                        2 -> R.mipmap.icon_ranking_no3
                        else -> R.mipmap.icon_ranking_no1
                    })
            }

        }
    }

    // Both paging arguments are ignored; every load requests the full ranking.
    override fun onLoadData(isRefresh: Boolean, pagerNumber: Int) {
        viewModel.getRankList()
    }
    override fun initData() {
        titleBar.centerTextView.setTextColor(ContextCompat.getColor(this,R.color.white))
        viewModel.rankListData.observe(this, Observer {
            // The list is copied into a mutable list and handed to the base class with false as
            // the second argument.
            onSuccessList(it.toMutableList(), false)
        })
        // Called after the observer is registered, so the first result is not missed.
        onRefresh()
    }

    override fun setListener() {
        super.setListener()
        titleBar.setBackListener(this)
    }

}
