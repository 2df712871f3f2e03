/*
 * Shows a paged list of coin deposit records. The base list class calls onLoadData with a page
 * number, the view model fetches that page, and the coinInRecordsData observer hands the records
 * and the hasNextPage flag back through onSuccessList. The first load is a refresh triggered from
 * lazyLoadData.
 */
package com.sysarel.property.fragment

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sysarel.appcore.base.BaseListFragment
import com.sysarel.appcore.utils.toTimeStr
import com.sysarel.property.R
import com.sysarel.property.bean.CoinInRecordBean
import com.sysarel.property.vm.PropertyViewModel

class CoinInRecordFragment : BaseListFragment<CoinInRecordBean, PropertyViewModel>() {


    override fun getLayoutRes(): Int {
        return R.layout.fragment_coin_in_record
    }

    override fun getAdapter(): BaseQuickAdapter<CoinInRecordBean, BaseViewHolder> {
        return object : BaseQuickAdapter<CoinInRecordBean, BaseViewHolder>(R.layout.item_coin_in_record) {
            override fun convert(holder: BaseViewHolder, item: CoinInRecordBean) {
                // Each row shows the formatted write time, the hash with a label, and the amount
                // followed by the coin. The status text is the same fixed string for every record.
                holder.setText(R.id.tv_create_time, item.writedate.toTimeStr())
                    .setText(R.id.tv_hash, "地址：${item.hash}")
                    .setText(R.id.tv_number, "${item.number} ${item.coin}")
                    .setText(R.id.tv_apply_status, "充币成功")
            }
        }
    }


    override fun onLoadData(isRefresh: Boolean, pagerNumber: Int) {
        // pageSize comes from the base list class; isRefresh is not used here.
        viewModel.getCoinInRecords(pagerNumber, pageSize)
    }

    override fun initData() {
        super.initData()
        viewModel.coinInRecordsData.observe(this) {
            // hasNextPage tells the base class whether more pages can be loaded.
            onSuccessList(it.records, it.hasNextPage)
        }
    }

    override fun lazyLoadData() {
        super.lazyLoadData()
        // The first page is requested only through the lazy-load step rather than in initData.
        onRefresh()
    }

    override fun setListener() {
        super.setListener()
    }
}
