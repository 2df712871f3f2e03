/*
 * Shows a fixed list of three payment-collection methods and marks each one as set up or not from
 * the current user's info. The rows are built once in menuList and shown right away with default
 * hints. Each time user info is delivered, the observer in initData rewrites each row's hint and
 * color in place and redraws the list. onResume triggers a refresh, and onLoadData asks the view
 * model for user info. Tapping a row opens its route and passes the row's type as the argument.
 */
package com.sysarel.user.activity

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sysarel.appcore.base.BaseListActivity
import com.sysarel.appcore.bean.UserBean
import com.sysarel.appcore.constant.Constant
import com.sysarel.appcore.route.navigationActivity
import com.sysarel.appcore.route.path.UserPath
import com.sysarel.appcore.ui.BaseTitleBar
import com.sysarel.appcore.utils.setBackListener
import com.sysarel.user.R
import com.sysarel.user.vm.UserInfoModel

class PaymentManagerActivity :
    BaseListActivity<PaymentManagerActivity.PaymentManagerListItem, UserInfoModel>() {

    /**
     * One row of the menu. type, either 1, 2 or 3, selects which user-info field decides the hint
     * and is also sent as the route argument. hint and hintTextColorRes are mutable because the
     * user-info observer rewrites them. A row with no path opens the not-available dialog instead,
     * and isCanClick set to false makes taps on the row do nothing.
     */
    data class PaymentManagerListItem(
        val nameCn: String,
        val nameEn: String,
        val bgRes: Int,
        val markerRes: Int,
        val type: Int,
        val path: String? = null,
        var hint: String? = null,
        var hintTextColorRes: Int = R.color.white,
        var isCanClick: Boolean = true
    )

    override fun getLayoutResId(): Int = R.layout.activity_payment_manager

    override var showLoadingDialog: Boolean = false

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        val titlebar = findViewById<BaseTitleBar>(R.id.titlebar)
        titlebar.setTitleText("收款管理")
        titlebar.setBackListener(this)
    }

    override fun getAdapter(): BaseQuickAdapter<PaymentManagerListItem, BaseViewHolder> {
        return object : BaseQuickAdapter<PaymentManagerListItem, BaseViewHolder>(
            R.layout.item_payment_manager
        ) {
            /**
             * Both the hint text and its color are re-read on every bind, so a redraw after the
             * observer runs shows the updated status.
             */
            override fun convert(holder: BaseViewHolder, item: PaymentManagerListItem) {
                holder
                    .setImageResource(R.id.ivItemBg, item.bgRes)
                    .setImageResource(R.id.iv_mark, item.markerRes)
                    .setText(R.id.mItemHintText, item.hint)
                    .setText(R.id.mItemNameText, item.nameCn)
                    .setText(R.id.mItemNameEnText, item.nameEn)
                    .setTextColorRes(R.id.mItemHintText, item.hintTextColorRes)
            }
        }
    }

    /**
     * Created lazily on first use, which happens in initData. The same item objects stay in this
     * list for the life of the screen, and the observer edits them in place.
     */
    private val menuList by lazy {
        arrayListOf(
            PaymentManagerListItem(
                "微信支付",
                "Add WeChat Collection Code",
                R.mipmap.bg_wechat,
                R.mipmap.ic_wechat_mark,
                1,
                UserPath.USER_PAYMENT_MANAGER_INFO,
                "未开通"
            ),
            PaymentManagerListItem(
                "支付宝支付",
                "Add Alipay Collection Code",
                R.mipmap.bg_alipay,
                R.mipmap.ic_alipay_mark,
                2,
                UserPath.USER_PAYMENT_MANAGER_INFO,
                "未开通"
            ),
            PaymentManagerListItem(
                "银行卡支付",
                "Add Bank Collection Code",
                R.mipmap.bg_bank,
                R.mipmap.ic_bank_mark,
                3,
                UserPath.USER_PAYMENT_MODIFY_BANK,
                "未开通"
            )
        )
    }

    override fun initData() {
        // Each delivery of user info recomputes all three rows. For example, an empty wechatImg
        // with a non-empty alipayImg sets row 1 to "未开通" in text_content_color and row 2 to "已开通"
        // in text_highlight_color.
        viewModel.userInfoData.observe(this, Observer<UserBean> {
            // first throws if no row has the requested type. menuList always holds types 1, 2 and
            // 3, so each of these lookups finds its row.
            menuList.first { data -> data.type == 1 }.apply {
                hint = if (it.wechatImg.isNullOrEmpty()) "未开通" else "已开通"
                hintTextColorRes =
                    if (it.wechatImg.isNullOrEmpty()) R.color.text_content_color else R.color.text_highlight_color
            }
            menuList.first { data -> data.type == 2 }.apply {
                hint = if (it.alipayImg.isNullOrEmpty()) "未开通" else "已开通"
                hintTextColorRes =
                    if (it.alipayImg.isNullOrEmpty()) R.color.text_content_color else R.color.text_highlight_color
            }
            menuList.first { data -> data.type == 3 }.apply {
                hint = if (it.bankCard.isNullOrEmpty()) "未开通" else "已开通"
                hintTextColorRes =
                    if (it.bankCard.isNullOrEmpty()) R.color.text_content_color else R.color.text_highlight_color
            }
            // The rows were changed in place, so the adapter gets no new list. This full redraw is
            // what makes the new hints and colors appear.
            mAdapter.notifyDataSetChanged()
        })
        // Shows the three rows at once with their default "未开通" hints; the observer updates them
        // when user info arrives. They are the whole list, so there is no page to load more.
        onSuccessList(menuList, false)
    }

    /**
     * The paging arguments are ignored. Every load, whether a refresh or a later page, just
     * requests user info again.
     */
    override fun onLoadData(isRefresh: Boolean, pagerNumber: Int) {
        viewModel.getUserInfo()
    }

    override fun setListener() {
        super.setListener()
        mAdapter.setOnItemClickListener { _: BaseQuickAdapter<*, *>, _: View, position: Int ->
            val itemData = mAdapter.getItem(position)
            // Rows marked as not clickable swallow the tap without any feedback.
            if (!itemData.isCanClick) {
                return@setOnItemClickListener
            }
            if (itemData.path.isNullOrEmpty()) {
                showNotNoticeDialog()
            } else {
                navigationActivity(itemData.path, Constant.ROUTE_KEY_ARG to itemData.type)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Refreshing on every resume re-reads user info, so a payment method set up on the opened
        // screen shows as set up on return.
        onRefresh()
    }
}
