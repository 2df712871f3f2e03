/*
 * Binds each NoticeBean into an item_news_list row: the creation time converted by toTimeStr, the
 * title, and the content parsed from HTML so that tags become styling.
 */
package com.sysarel.message.adapter

import android.text.Html
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sysarel.appcore.bean.NoticeBean
import com.sysarel.appcore.utils.toTimeStr
import com.sysarel.message.R

class NewsListAdapter: BaseQuickAdapter<NoticeBean, BaseViewHolder>(R.layout.item_news_list) {
    override fun convert(holder: BaseViewHolder, item: NoticeBean) {
        holder.setText(R.id.mItemTimeText,item.createTime.toTimeStr())
            .setText(R.id.mItemTitleText,item.noticeTitle)
        // Null content becomes an empty string before it is parsed.
        holder.setText(R.id.mItemContentText,Html.fromHtml(item.noticeContent?:""))

    }
}
