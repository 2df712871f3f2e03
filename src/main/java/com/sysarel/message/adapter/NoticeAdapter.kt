/*
 * Binds each NoticeBean into a system-notice row with its title and its createTime string exactly
 * as stored, with no time formatting.
 */
package com.sysarel.message.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sysarel.appcore.bean.NoticeBean
import com.sysarel.message.R

class NoticeAdapter: BaseQuickAdapter<NoticeBean, BaseViewHolder>(R.layout.item_system_notice) {
    override fun convert(holder: BaseViewHolder, item: NoticeBean) {
        holder.setText(R.id.tv_title,item.title)
            .setText(R.id.tv_time,item.createTime)
    }
}
