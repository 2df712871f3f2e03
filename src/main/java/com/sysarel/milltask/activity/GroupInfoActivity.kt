/*
 * Shows one group-buy record whose id comes from the launching intent, with its members in a
 * five-column grid padded with empty slots up to the group size. Each refresh, including every
 * onResume, asks the view model for the account balance and the group info. LiveData observers
 * then fill the header, start the countdown and pass the padded list to onSuccessList. Confirm
 * opens a payment-password dialog whose submit calls addGroup; success, notice and error results
 * each open a JoinGroupDialog, and success and notice also trigger a refresh.
 */
package com.sysarel.milltask.activity

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sysarel.appcore.base.BaseListActivity
import com.sysarel.appcore.constant.Constant
import com.sysarel.appcore.dialog.PaymentPasswordDialog
import com.sysarel.appcore.utils.click
import com.sysarel.appcore.utils.getDouble_2
import com.sysarel.appcore.utils.getDouble_4
import com.sysarel.appcore.utils.loadDrawableRes
import com.sysarel.appcore.utils.loadHeadImage
import com.sysarel.appcore.utils.setBackListener
import com.sysarel.milltask.R
import com.sysarel.milltask.bean.GroupMemberBean
import com.sysarel.milltask.bean.GroupNoticeBean
import com.sysarel.milltask.dialog.JoinGroupDialog
import com.sysarel.milltask.vm.TaskViewModel
import kotlinx.android.synthetic.main.activity_group_info.*

/**
 * @description : 拼团详情页
 */
class GroupInfoActivity : BaseListActivity<GroupMemberBean, TaskViewModel>() {

    // Stays 0 when the intent has no extra; it is sent to both getGroupInfo and addGroup.
    private var dataId = 0

    override fun getLayoutResId(): Int {
        return R.layout.activity_group_info
    }

    override fun newLayoutManager(): RecyclerView.LayoutManager {
        // Five columns, so each row holds five member slots.
        return GridLayoutManager(this, 5)
    }

    override fun getAdapter(): BaseQuickAdapter<GroupMemberBean, BaseViewHolder> {
        return object : BaseQuickAdapter<GroupMemberBean, BaseViewHolder>(
            R.layout.item_group_info_user
        ) {
            override fun convert(holder: BaseViewHolder, item: GroupMemberBean) {
                // Role 1 shows the head mark; an empty headImg marks a padding slot, shown as the
                // add icon with no stroke background.
                holder.setVisible(R.id.tv_head_mark, item.groupRole == 1)
                if (item.headImg.isNullOrEmpty()) {
                    holder.loadDrawableRes(R.id.iv_user_head, R.mipmap.icon_mining_group_add)
                    holder.setBackgroundResource(R.id.iv_user_head, 0)
                } else {
                    holder.loadHeadImage(R.id.iv_user_head, item.headImg, R.mipmap.icon_mining_group_add)
                    holder.setBackgroundResource(R.id.iv_user_head, R.drawable.shape_join_group_user_stroke)
                }
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Load-more is off because the whole member list arrives in one response and onLoadData
        // ignores the page number.
        refreshLayout?.setEnableLoadMore(false)

        dataId = intent?.getIntExtra(Constant.ROUTE_KEY_ARG, 0) ?: 0

    }

    override fun initData() {
        viewModel.userAccountData.observe(this, Observer {
            tv_sut_num.text = "${it.useDus.getDouble_4()} SUT"
        })

        viewModel.resultGroupInfo.observe(this, Observer {
            // Number of joined members; a null groupAdds counts as zero.
            val count = it.groupAdds?.size ?: 0
            tv_mining_group_number.text = "${it.groupNum}人团参团中"
            tv_name.text = it.machineName
            // For example, groupNum 5 with 3 joined gives "还差2人成团".
            tv_residue_num.text = "还差${it.groupNum - count}人成团"

            countDownView.setStartAndEndTimeStr(it.createTime, it.endTime)
            countDownView.startTimingTask()
            tv_price.text = "${it.machinePrice.getDouble_2()} SUT/人"

            val listData = mutableListOf<GroupMemberBean>()
            // Pads to exactly groupNum slots: with groupNum 5 and count 3, indices 0–2 are real
            // members and 3–4 are empty beans; members beyond groupNum are dropped.
            for (index in 0 until it.groupNum) {
                listData.add(
                    if (index >= count){
                        GroupMemberBean()
                    }else{
                        it.groupAdds?.get(index) ?: GroupMemberBean()
                    }
                )
            }
            onSuccessList(listData, false)
        })

        viewModel.resultStr.observe(this, Observer {
            //参团成功
            showPayDialog(true, it ?: "操作成功")
            // Reloads so the filled slots and the balance reflect the join.
            onRefresh()
        })

        viewModel.resultGroupNotice.observe(this, Observer {
            //通知信息
            showGroupNoticeDialog(it)
            onRefresh()
        })

        viewModel.resultErrStr.observe(this, Observer {
            showPayDialog(false, it ?: "操作失败")
        })

    }

    override fun setListener() {
        super.setListener()
        titlebar.setBackListener(this)
        tv_confirm.click {
            //参与团
            showPwdDialog()
        }
    }

    override fun onLoadData(isRefresh: Boolean, pagerNumber: Int) {
        getData()
    }

    private fun getData() {
        viewModel.getAccountBean()
        viewModel.getGroupInfo(dataId)
    }

    override fun onResume() {
        super.onResume()
        // Refreshes on every resume, which also covers the first load.
        onRefresh()
    }

    /**
     * 支付密码确认弹窗
     */
    private fun showPwdDialog() {
        PaymentPasswordDialog.Builder(this)
            .setOnSubmitClick {
                //参与团
                viewModel.addGroup(dataId, it)
            }.create().show()
    }

    /**
     * 显示是否成团
     */
    private fun showGroupNoticeDialog(it: GroupNoticeBean) {
        // Appends "<br/>" after each line, so ["a","b"] becomes "a<br/>b<br/>"; null content gives
        // an empty string.
        val badge: String = it.content?.let { list ->
            var content = ""
            for (str in list) {
                content += "$str<br/>"
            }
            content
        } ?: ""

        // Only status 1 counts as success; any other value shows the failure state.
        val isSucceed = it.status == 1

        JoinGroupDialog.Builder(this)
            .setSucceed(isSucceed, it.title, it.brief, badge)
            .setOnSubmitClick {
            }.create().show()
    }

    /**
     * 支付弹框
     */
    private fun showPayDialog(isSucceed: Boolean, msg: String) {
        JoinGroupDialog.Builder(this)
            .setSucceed(isSucceed, null, msg, null)
            .setOnSubmitClick {
            }.create().show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the timer started in the group-info observer so it does not keep running after the
        // activity is destroyed.
        countDownView?.stopTimingTask()
    }
}
