/*
 * Shows the paged comments for one goods item, whose id comes in as an intent extra.
 * BaseListActivity calls onLoadData with a page number, which asks ShopViewModel for that page.
 * The commentList observer hands each page's records and hasNextPage flag to onSuccessList.
 */
package com.sysarel.shop.activity

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sysarel.appcore.base.BaseListActivity
import com.sysarel.appcore.constant.Constant
import com.sysarel.appcore.utils.loadHeadImage
import com.sysarel.appcore.utils.setBackListener
import com.sysarel.appcore.utils.toTimeStr
import com.sysarel.shop.R
import com.sysarel.shop.bean.CommentBean
import com.sysarel.shop.vm.ShopViewModel
import kotlinx.android.synthetic.main.activity_my_recover_goods.*

class CommentListActivity : BaseListActivity<CommentBean, ShopViewModel>() {

    // Set in initData. A missing extra becomes an empty string rather than null, so onLoadData
    // still sends a request, with an empty id.
    private var goodId: String? = "";

    override fun getAdapter(): BaseQuickAdapter<CommentBean, BaseViewHolder> {
        return object : BaseQuickAdapter<CommentBean, BaseViewHolder>(R.layout.item_comment) {
            override fun convert(helper: BaseViewHolder, item: CommentBean) {
                helper.setText(R.id.tv_common_name, item.customerName)
                    .setText(R.id.tv_common_time, item.createTime.toTimeStr())
                    .setText(R.id.tv_common_content, item.commentContext)


                helper.getView<ImageView>(R.id.iv_common_head).loadHeadImage(item.customerHead);
            }
        }
    }

    // isRefresh is not used here; the page to fetch is chosen only by pagerNumber.
    override fun onLoadData(isRefresh: Boolean, pagerNumber: Int) {
        goodId?.let {
            viewModel.getCommentList(it, pagerNumber)
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_my_recover_goods
    }

    override fun initData() {
        goodId = intent.getStringExtra(Constant.ROUTE_KEY_ARG) ?: ""
        titlebar.centerTextView.text = "评论列表"
        titlebar.setBackListener(this)
        viewModel.commentList.observe(this) {
            onSuccessList(it.records.toMutableList(), it.hasNextPage)
        }
        // The observer is already registered at this point, and this call is the only load started
        // in this class.
        onRefresh()
    }

}
