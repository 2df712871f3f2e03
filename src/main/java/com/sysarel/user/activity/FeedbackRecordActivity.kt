/*
 * Shows the user's past feedback as a list, built on BaseListActivity with a BaseQuickAdapter row
 * per FeedbackRecordBean. initData observes feedbackList and then calls onRefresh. Every list
 * emitted is handed to onSuccessList. onLoadData ignores its paging arguments and always asks for
 * the whole list.
 */
package com.sysarel.user.activity

import androidx.lifecycle.Observer
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sysarel.appcore.base.BaseListActivity
import com.sysarel.appcore.utils.setBackListener
import com.sysarel.appcore.utils.toTimeStr
import com.sysarel.user.R
import com.sysarel.user.bean.FeedbackRecordBean
import com.sysarel.user.vm.FeedbackViewModel
import kotlinx.android.synthetic.main.activity_feedback_record.*

class FeedbackRecordActivity :
    BaseListActivity<FeedbackRecordBean, FeedbackViewModel>() {

    override fun getLayoutResId(): Int {
        return R.layout.activity_feedback_record
    }

    override fun getAdapter(): BaseQuickAdapter<FeedbackRecordBean, BaseViewHolder> {
        return object :
            BaseQuickAdapter<FeedbackRecordBean, BaseViewHolder>(R.layout.item_feedback_record) {
            override fun convert(holder: BaseViewHolder, item: FeedbackRecordBean) {
                // createTime is formatted with toTimeStr. The title and content get fixed
                // prefixes.
                holder.setText(R.id.tv_time, item.createTime.toTimeStr())
                    .setText(
                        R.id.tv_state, if (item.feedbackStatus == 1) {
                            "正在处理"
                        } else {
                            "已处理"
                        }
                    )
                    .setText(
                        R.id.tv_title,
                        "反馈标题：${item.title}"
                    )
                    .setText(
                        R.id.tv_context,
                        "反馈内容：${item.feedbackContext}"
                    )
                    .setText(
                        R.id.tv_remark,
                        if (item.feedbackRemark.isNullOrBlank())
                            "回复：请耐心等待，我们会尽快处理！"
                        else
                            "回复：${item.feedbackRemark}"
                    )
            }
        }
    }

    override fun onLoadData(isRefresh: Boolean, pagerNumber: Int) {
        // isRefresh and pagerNumber are unused, so every load fetches the same full list.
        viewModel.getFeedbackList()
    }

    override fun initData() {
        viewModel.feedbackList.observe(this, Observer {
            // The LiveData list is copied into a mutable list for onSuccessList. false is passed
            // for every emission.
            onSuccessList(it.toMutableList(), false)
        })
        onRefresh()
    }


    override fun setListener() {
        super.setListener()
        titlebar.setBackListener(this)
    }

}
