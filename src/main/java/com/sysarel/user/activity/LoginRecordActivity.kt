/*
 * Lists the user's login history: every load asks the view model for the whole log, and the
 * observed list is passed to the base list class with false as its second argument. Each row shows
 * type, IP, address and wdate.
 */
package com.sysarel.user.activity

import android.os.Bundle

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sysarel.appcore.base.BaseListActivity
import com.sysarel.appcore.utils.setBackListener
import com.sysarel.user.R
import com.sysarel.user.bean.LoginRecordBean
import com.sysarel.user.vm.UserInfoModel

import kotlinx.android.synthetic.main.activity_login_record.*

/**
 * 个人登录日志
 */
class LoginRecordActivity : BaseListActivity<LoginRecordBean, UserInfoModel>() {
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        titlebar.setBackListener(this)
    }

    override fun onLoadData(isRefresh: Boolean, pagerNumber: Int) {
        // isRefresh and pagerNumber are ignored; every call requests the full log with no paging.
        viewModel.getUserLoginLog()
    }

    override fun initData() {
        viewModel.userLoginListBean.observe(this) {
            onSuccessList(it.toMutableList(), false)
        }
        // The observer is registered before the first load is triggered, so that load's result is
        // handled.
        onRefresh()
    }

    override fun getAdapter(): BaseQuickAdapter<LoginRecordBean, BaseViewHolder> =
        object : BaseQuickAdapter<LoginRecordBean, BaseViewHolder>(R.layout.item_login_record) {
            override fun convert(holder: BaseViewHolder, item: LoginRecordBean) {
                // IP and address get fixed text labels; type and wdate are shown exactly as
                // received.
                holder.setText(R.id.mItemText1, item.type)
                    .setText(R.id.mItemText2, "IP: ${item.ip}")
                    .setText(R.id.mItemText3, "地址: ${item.address}")
                    .setText(R.id.mItemText4, item.wdate)
            }

        }

    override fun getLayoutResId(): Int = R.layout.activity_login_record
}
