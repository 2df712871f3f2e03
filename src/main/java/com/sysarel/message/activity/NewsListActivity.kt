/*
 * Shows a paged list of NoticeBean items with NewsListAdapter. Every page request asks
 * getNoticeList for type 1 with the page number given by the base list class, and each list posted
 * to noticeListData is passed to onSuccessList. initData registers that observer and then calls
 * onRefresh to load the first page. Tapping a row opens MESSAGE_DETAILS with a WebMessageBean
 * copied from the tapped item.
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
import com.sysarel.message.R
import com.sysarel.message.adapter.NewsListAdapter
import com.sysarel.message.vm.MessageViewModel

/**
 * 公告列表
 */
class NewsListActivity : BaseListActivity<NoticeBean, MessageViewModel>() {

    override fun getAdapter(): NewsListAdapter {
        return NewsListAdapter()
    }

    override fun onLoadData(isRefresh: Boolean, pagerNumber: Int) {
        // The type argument is fixed at 1 here, while NoticeListActivity takes it from its intent;
        // isRefresh is not passed on.
        viewModel.getNoticeList(1,pagerNumber)
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_message_base_list
    }

    private var titlebar: BaseTitleBar? = null

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        titlebar = findViewById(R.id.titlebar)
        titlebar?.setTitleText("公告中心")
        titlebar?.setBackListener(this)
    }

    override fun initData() {

        viewModel.noticeListData.observe(this) {
            // The list is copied with toMutableList before it is handed to onSuccessList, with
            // true as the second argument.
            this.onSuccessList(it.toMutableList(),true)
        }

        onRefresh()

    }


    override fun setListener() {
        mAdapter.setOnItemClickListener { adapter, view, position ->
            mAdapter.getItemOrNull(position)?.apply {
                // content, title, id and createTime are passed as they are; createTime is not
                // formatted here, unlike in NoticeListActivity.
                this@NewsListActivity.navigationActivity(
                    MessagePath.MESSAGE_DETAILS, Constant.ROUTE_KEY_ARG to
                            WebMessageBean(content = this.content, title = this.title,id = this.id,time = this.createTime)
                )
            }
        }

    }

}
