/*
 * Shows one category of notices as a paged list, using the same view model, layout and adapter as
 * NewsListActivity. The category is an int read from the intent extra ROUTE_KEY_NOTICE_TYPE in
 * initView; it chooses the title and is sent with every getNoticeList page request. initView must
 * therefore run before the first load, which initData starts with onRefresh after registering the
 * noticeListData observer. Tapping a row opens MESSAGE_DETAILS built from the noticeContent and
 * noticeTitle fields, not from the content and title that NewsListActivity uses.
 */
package com.sysarel.message.activity

import android.os.Bundle
import com.sysarel.appcore.base.BaseListActivity
import com.sysarel.appcore.bean.NoticeBean
import com.sysarel.appcore.constant.Constant
import com.sysarel.appcore.route.bean.WebMessageBean
import com.sysarel.appcore.route.navigationActivity
import com.sysarel.appcore.route.path.MessagePath
import com.sysarel.appcore.ui.BaseTitleBar
import com.sysarel.appcore.utils.setBackListener
import com.sysarel.appcore.utils.toTimeStr
import com.sysarel.message.R
import com.sysarel.message.adapter.NewsListAdapter
import com.sysarel.message.vm.MessageViewModel

class NoticeListActivity : BaseListActivity<NoticeBean, MessageViewModel>() {


    override fun getAdapter(): NewsListAdapter {
        return NewsListAdapter()
    }

    override fun onLoadData(isRefresh: Boolean, pagerNumber: Int) {
        // type is the value stored in initView; if a load happened before initView, it would still
        // be 0.
        viewModel.getNoticeList(type, pagerNumber)
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_message_base_list
    }

    /**
     * Stays 0 unless initView reads a different value from the intent.
     */
    private var type = 0

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // An intent without the extra gives 0, which selects the else title and is sent as type 0
        // in every request.
        type = intent.getIntExtra(Constant.ROUTE_KEY_NOTICE_TYPE,0)
        findViewById<BaseTitleBar>(R.id.titlebar)?.setTitleText(
            when (type) {
                1 -> "系统公告"
                3 -> "关于回收"
                else -> "新手指南"
            }
        )

        findViewById<BaseTitleBar>(R.id.titlebar)?.setBackListener(this)
    }

    override fun initData() {

        viewModel.noticeListData.observe(this) {
            // Same flow as NewsListActivity, but false is passed as the second argument of
            // onSuccessList.
            this.onSuccessList(it.toMutableList(),false)
        }

        onRefresh()
    }

    override fun setListener() {
        mAdapter.setOnItemClickListener { adapter, view, position ->
            mAdapter.getItemOrNull(position)?.apply {
                // The detail title is fixed, the notice title goes in name, and createTime
                // is formatted here with toTimeStr.
                this@NoticeListActivity.navigationActivity(
                    MessagePath.MESSAGE_DETAILS, Constant.ROUTE_KEY_ARG to
                            WebMessageBean(
                                content = this.noticeContent,
                                title = "公告详情",
                                name = this.noticeTitle,
                                time = this.createTime.toTimeStr()
                            )
                )
            }
        }
    }

}
