/*
 * Shows the paginated history of direct transfers. The list base class calls onLoadData with a
 * page number, the view model loads that page, and the observer hands its records and hasNextPage
 * flag back to the base class through onSuccessList. Each row shows the coin, the amount, both
 * phone numbers and the time.
 */
package com.sysarel.property.activity

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sysarel.appcore.base.BaseListActivity
import com.sysarel.appcore.ui.BaseTitleBar
import com.sysarel.appcore.utils.doubleTo
import com.sysarel.appcore.utils.setBackListener
import com.sysarel.appcore.utils.toTimeStr
import com.sysarel.property.R
import com.sysarel.property.bean.DirectExchangeRecordBean
import com.sysarel.property.vm.PropertyViewModel

class TransferRecordsActivity:BaseListActivity<DirectExchangeRecordBean, PropertyViewModel>() {

    override fun getLayoutResId() = R.layout.activity_transfer_records

    override fun getAdapter(): BaseQuickAdapter<DirectExchangeRecordBean, BaseViewHolder> {
        return object : BaseQuickAdapter<DirectExchangeRecordBean, BaseViewHolder>(
            R.layout.item_transfer_records){
            override fun convert(holder: BaseViewHolder, item: DirectExchangeRecordBean) {
                // coinName goes through toString, so a null name appears as the text "null".
                holder.setText(R.id.typeTv,item.coinName.toString())
                    .setText(R.id.amountTv,item.amount.doubleTo(4).toString())
                    .setText(R.id.fromAccountTv,"转出账户："+item.fromPhone)
                    .setText(R.id.toAccountTv,"转入账户："+item.toPhone)
                    .setText(R.id.createTimeTv,"互转时间："+item.createTime.toTimeStr())
            }
        }
    }

    override fun onLoadData(isRefresh: Boolean, pagerNumber: Int) {
        // isRefresh is ignored here, since the page number alone selects what to fetch.
        viewModel.getDirectExchangeRecords(pagerNumber)
    }

    override fun initData() {
        viewModel.directExchangeRecordsData.observe(this){
            // hasNextPage lets the base class decide whether further pages can be loaded.
            onSuccessList(it.records.toMutableList(),it.hasNextPage)
        }

        // Called after the observer is registered, so the first page's result has a handler.
        onRefresh()
    }

    override fun setListener() {
        super.setListener()
        findViewById<BaseTitleBar>(R.id.titleBar).setBackListener(this)
    }
}
