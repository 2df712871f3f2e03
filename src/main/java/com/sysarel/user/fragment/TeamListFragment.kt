/*
 * Shows a paged list of team members, one row per TeamFriendBean. The query type comes from the
 * fragment arguments and is sent with every page request through viewModel.getTeamFriendsData.
 * Results come back through the teamFriendsData LiveData observed in initData. That observer shows
 * or hides the column titles and passes the records and a has-next flag to onSuccessList. The
 * pull-to-refresh gesture is turned off, and the first load starts when lazyLoadData calls
 * onRefresh.
 */
package com.sysarel.user.fragment

import android.os.Bundle
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sysarel.appcore.base.BaseListFragment
import com.sysarel.appcore.constant.Constant
import com.sysarel.appcore.utils.isPhoneNum
import com.sysarel.appcore.utils.toxx
import com.sysarel.user.R
import com.sysarel.user.bean.TeamFriendBean
import com.sysarel.user.vm.MyTeamViewModel
import kotlinx.android.synthetic.main.fragment_team_list.*

class TeamListFragment : BaseListFragment<TeamFriendBean, MyTeamViewModel>() {

    companion object {
        /**
         * Stores queryType under Constant.ROUTE_KEY_ARG in the arguments bundle, so initView can
         * read it back when the fragment is recreated.
         */
        fun newInstance(queryType: Int): TeamListFragment {
            val fragment = TeamListFragment()
            val bundle = Bundle()
            bundle.putInt(Constant.ROUTE_KEY_ARG, queryType)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutRes(): Int = R.layout.fragment_team_list

    // Starts at 3 and is replaced in initView by the value from the arguments, if one is given.
    private var queryType: Int = 3

    override fun getAdapter(): BaseQuickAdapter<TeamFriendBean, BaseViewHolder> {
        return object : BaseQuickAdapter<TeamFriendBean, BaseViewHolder>(R.layout.item_team) {
            override fun convert(holder: BaseViewHolder, item: TeamFriendBean) {
                // A null customerPhone sets null text on the view and skips the toxx call.
                holder.setText(R.id.phoneTv, item.customerPhone?.toxx(3, 4))
                    .setText(R.id.levelNumTv, item.levelId.toString())
                    .setText(R.id.timeTv, item.createTime)
                    .setText(R.id.itemDirectPushNumTv, item.selfAmount.toString())
                    .setText(R.id.itemTeamNumTv, item.teamAmount.toString())
                    .setText(R.id.packageNumTv, item.machineNum.toString())
                    .setText(R.id.itemTodayIncreaseNumTv, item.todayActive.toString())
                    .setText(R.id.itemMonthIncreaseNumTv, item.monthActive.toString())
            }
        }
    }

    override fun onLoadData(isRefresh: Boolean, pagerNumber: Int) {
        viewModel.getTeamFriendsData(pagerNumber, pageSize, queryType)
    }

    override fun lazyLoadData() {
        super.lazyLoadData()
        onRefresh()
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        // The getInt default covers a missing key, and the elvis covers null arguments, so both
        // cases give 3.
        queryType = arguments?.getInt(Constant.ROUTE_KEY_ARG, 3) ?: 3

        refreshLayout?.setEnableRefresh(false)
    }

    override fun initData() {
        super.initData()

        viewModel.teamFriendsData.observe(this) {
            val size = it?.total ?: 0

            // The titles are hidden only when the records are null or empty and total is at most
            // 0; for example, empty records with a total of 5 still show them.
            if (it?.records.isNullOrEmpty() && size <= 0) {
                timeTitleTv.visibility = View.GONE
                achievementTitleTv.visibility = View.GONE
            } else {
                timeTitleTv.visibility = View.VISIBLE
                achievementTitleTv.visibility = View.VISIBLE
            }

            // Elvis binds tighter than <, so this reads (current ?: 0) < (pages ?: 0): current 2
            // of 5 pages gives true, 5 of 5 gives false, and null data gives 0 < 0, which is
            // false.
            val hasNext = it?.current ?: 0 < it?.pages ?: 0

            onSuccessList(it?.records, hasNext)
        }
    }

    override fun setListener() {
        super.setListener()
    }

    private fun call(phone: String) {
        // Numbers that isPhoneNum rejects are dropped without dialing.
        if (!isPhoneNum(phone)) {
            return
        }
        callPhone(phone)
    }
}
