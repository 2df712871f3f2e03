/*
 * Shows a paged list of IOU detail rows through BaseListActivity. initData starts a refresh,
 * onLoadData builds each page in memory and reports it through onSuccessList, and the adapter
 * fills every row.
 */
package com.sysarel.property.activity

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sysarel.appcore.base.BaseListActivity
import com.sysarel.appcore.utils.setBackListener
import com.sysarel.property.R
import com.sysarel.property.vm.PropertyViewModel
import kotlinx.android.synthetic.main.activity_iou_records.*

/**
 * 欠条明细
 */
class IouRecordsActivity : BaseListActivity<String, PropertyViewModel>() {
    override fun getLayoutResId(): Int {
        return R.layout.activity_iou_records
    }

    override fun getAdapter(): BaseQuickAdapter<String, BaseViewHolder> {
        return object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_iou_records) {
            override fun convert(holder: BaseViewHolder, item: String) {
                // Every row binds fixed type, amount, time and validity texts, and the item string
                // itself is not displayed.
                holder.setText(R.id.typeTv, "大转盘")
                    .setText(R.id.amountTv, "+2")
                    .setText(R.id.createTimeTv, "2021-10-10 14:20")
                    .setText(R.id.termValidityTv, "180天")
            }
        }
    }

    override fun onLoadData(isRefresh: Boolean, pagerNumber: Int) {
        val list = ArrayList<String>()
        // Yields getPageSize() entries numbered from 1, regardless of pagerNumber; a page size of
        // 20 gives TestData1 to TestData20.
        for (i in 0 until getPageSize()) {
            list.add("TestData${i + 1}")
        }
        // Passing true signals that more pages follow, so loading never reports an end.
        onSuccessList(list, true)
    }

    override fun initData() {
        onRefresh()
    }

    override fun setListener() {
        super.setListener()
        titleBar.setBackListener(this)
    }
}
