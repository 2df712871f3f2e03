/*
 * Paged list of the user's withdrawal records. onLoadData asks PropertyViewModel for a page of
 * pageSize, and the coinOutRecordsData observer hands each reply to the base class through
 * onSuccessList. Each row shows time, status, amount, fee and destination address.
 */
package com.sysarel.property.fragment

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sysarel.appcore.base.BaseListFragment
import com.sysarel.appcore.utils.toTimeStr
import com.sysarel.property.R
import com.sysarel.property.bean.CoinOutRecordBean
import com.sysarel.property.vm.PropertyViewModel

class CoinOutRecordFragment : BaseListFragment<CoinOutRecordBean,PropertyViewModel>() {
    override fun getLayoutRes() = R.layout.fragment_coin_out_record

    override fun getAdapter(): BaseQuickAdapter<CoinOutRecordBean, BaseViewHolder> {
        return object : BaseQuickAdapter<CoinOutRecordBean, BaseViewHolder>(R.layout.item_coin_out_record) {
            override fun convert(holder: BaseViewHolder, item: CoinOutRecordBean) {
                // cashStatus 0 shows as failed, 1 as succeeded and 2 as awaiting review; any other
                // code shows as unknown.
                val status = when (item.cashStatus) {
                    0 -> "提币失败"
                    1 -> "提币成功"
                    2 -> "待审核"
                    else -> "未知"
                }
                holder.setText(R.id.tv_create_time, item.createTime.toTimeStr())
                    .setText(R.id.tv_apply_status, status)
                    .setText(R.id.tv_cash_amount, "数量：${item.cashAmount} ${item.coinType}")
                    .setText(R.id.tv_cost, "手续费：${item.cost} ${item.coinType}")
                    .setText(R.id.tv_destination, "提币地址：${item.destination}")
            }
        }
    }

    override fun onLoadData(isRefresh: Boolean, pagerNumber: Int) {
        viewModel.getCoinOutRecords(pagerNumber, pageSize)
    }

    override fun initData() {
        super.initData()
        // Shows an empty list with no further pages until the first reply arrives.
        onSuccessList(ArrayList(), false)
        // The reply is a plain list: a full page may have another after it.
        viewModel.coinOutRecordsData.observe(this) {
            // With pageSize 20, a reply of 20 records allows another load and a reply of 7 ends
            // paging; a null reply counts as zero records.
            onSuccessList(it, (it?.size ?: 0) >= pageSize)
        }
    }

    override fun lazyLoadData() {
        super.lazyLoadData()
        onRefresh()
    }
}
