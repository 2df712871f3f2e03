/*
 * Shows one purchase order, passed in the intent under Constant.ROUTE_KEY_ARG, as a header, with
 * that order's funding entries paged in a list below it. initData fills the header once from
 * recordInfo. List pages are requested by the order's id and come back through resultFundingList
 * into onSuccessList, and onResume triggers a refresh each time the screen is shown.
 */
package com.sysarel.milltask.activity

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sysarel.appcore.base.BaseListActivity
import com.sysarel.appcore.constant.Constant
import com.sysarel.appcore.utils.click
import com.sysarel.appcore.utils.doubleTo
import com.sysarel.appcore.utils.setBackListener
import com.sysarel.appcore.utils.toxx
import com.sysarel.appcore.utils.copyText
import com.sysarel.milltask.R
import com.sysarel.milltask.bean.ChildrenBean
import com.sysarel.milltask.bean.DeviceBuyRecordBean
import com.sysarel.milltask.vm.TaskViewModel
import kotlinx.android.synthetic.main.activity_device_record_info.*

class DeviceRecordInfoActivity : BaseListActivity<ChildrenBean, TaskViewModel>() {
    // Read lazily on first use; it is null if the extra is missing or is not a
    // DeviceBuyRecordBean, and then the header stays unset and requests use an empty id.
    private val recordInfo by lazy { intent?.getSerializableExtra(Constant.ROUTE_KEY_ARG) as? DeviceBuyRecordBean }
    override fun getLayoutResId(): Int {
        return R.layout.activity_device_record_info
    }

    override fun getAdapter(): BaseQuickAdapter<ChildrenBean, BaseViewHolder> {
        return object : BaseQuickAdapter<ChildrenBean, BaseViewHolder>(R.layout.item_device_record_info) {
            override fun convert(holder: BaseViewHolder, item: ChildrenBean) {
                // A reinvestFlag of 0 shows the normal label, and any other value shows the
                // reinvest label.
                holder.setText(R.id.numTv, "购买数量：${item.num.doubleTo(4, 2)} DUS")
                    .setText(R.id.cumulativeRevenueTv, "累计收益：${item.totalProfit.doubleTo(4, 2)} DUS")
                    .setText(R.id.purchaseNumLimitTv, "购买封顶值：${item.purchaseNumLimit.doubleTo(4, 2)} DUS")
                    .setText(R.id.outNumTv, "出局封顶值：${item.outNum.doubleTo(4, 2)} DUS")
                    .setText(R.id.stateTv, if (item.reinvestFlag == 0) "复投标识：正常" else "复投标识：复投")
            }

        }
    }

    override fun onLoadData(isRefresh: Boolean, pagerNumber: Int) {
        // With no record, the request still goes out with an empty id.
        val id = recordInfo?.id ?: ""
        viewModel.getFundingListByOrderId(
            id,
            pagerNumber,
            getPageSize()
        )
    }

    override fun initData() {
        // The header does not depend on the list request, so it is filled before the observer is
        // registered.
        setDataRecordInfo()
        viewModel.resultFundingList.observe(this) {
            // Paging stops once current reaches pages, and a null result counts as 0 of 0.
            val isHasMore = (it?.current ?: 0) < (it?.pages ?: 0)
            onSuccessList(it?.records?.toMutableList(), isHasMore)
        }
    }

    override fun setListener() {
        super.setListener()
        titleBar.setBackListener(this)
        shipCodeTv.click {
            val shipCode = recordInfo?.shipCode ?: ""
            // Blank or missing codes copy nothing; unlike the list row, the header does not hide
            // this view.
            if (shipCode.isBlank()) return@click
            copyText(shipCode)
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads the funding list from the first page on every resume.
        onRefresh()
    }

    private fun setDataRecordInfo() {
        // Does nothing when recordInfo is null, and null text fields inside the templates render
        // as the word "null".
        recordInfo?.run {
            nameTv.text = this.name
            shipStateTv.text = if (this.shipFlag == 0) "未发货" else "已发货"
            realNameTv.text = "收货人：${this.realName}"
            phoneTv.text = "收货人电话：${this.phone?.toxx(3, 4)}"
            addressTv.text = "收货地址：${this.address}"
            createTimeTv.text = "创建时间：${this.createTime}"
            shipCodeTv.text = "快递单号：${this.shipCode}"
        }
    }
}
