/*
 * Shows the paged history of balance withdrawals. BaseListActivity calls onLoadData for each page,
 * the view model publishes the reply on coinOutRecordsData, and the observer hands each page to
 * onSuccessList with a guess about whether more pages follow.
 */
package com.sysarel.property.activity

import androidx.lifecycle.Observer
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sysarel.appcore.base.BaseListActivity
import com.sysarel.appcore.ui.BaseTitleBar
import com.sysarel.appcore.utils.setBackListener
import com.sysarel.appcore.utils.toTimeStr
import com.sysarel.property.R
import com.sysarel.property.bean.CoinOutRecordBean
import com.sysarel.property.vm.PropertyViewModel

class WithdrawRecordsActivity : BaseListActivity<CoinOutRecordBean,PropertyViewModel>(){

    override fun getLayoutResId(): Int = R.layout.activity_withdraw_records

    override fun getAdapter(): BaseQuickAdapter<CoinOutRecordBean,BaseViewHolder> = object : BaseQuickAdapter<CoinOutRecordBean, BaseViewHolder>(R.layout.item_coin_out_record){
        override fun convert(holder: BaseViewHolder, item: CoinOutRecordBean) {
            // Maps the cash status code to a label; any code other than 0, 1 or 2 shows "未知".
            val status = when(item.cashStatus) {
                1->"提币成功"
                0->"提币失败"
                2->"待审核"
                else->"未知"
            }

            holder.setText(R.id.tv_create_time,item.createTime.toTimeStr())
                .setText(R.id.tv_apply_status,status)
                .setText(R.id.tv_cash_amount,"数量：${item.cashAmount} 元")
                .setText(R.id.tv_cost,"手续费：${item.cost} 元")
                .setText(R.id.tv_destination,item.destination.toString())
        }
    }

    override fun onLoadData(isRefresh: Boolean, pagerNumber: Int) {
        // Page number and page size come from the base list class; "余额" selects the balance
        // records.
        viewModel.getCoinOutRecords(pagerNumber,getPageSize(),"余额")
    }

    override fun initData() {

        //设置列表数据
        onSuccessList(ArrayList(), false)
        // The reply is a plain list: a full page may have another after it.
        viewModel.coinOutRecordsData.observe(this, Observer {

            // A null reply passes a null list with no more pages; e.g. with a page size of 10, a
            // reply of 10 items allows another load, while 7 ends paging.
            onSuccessList(it?.toMutableList(), (it?.size ?: 0) >= getPageSize())
        })

        // Starts the first load only after the observer is in place.
        onRefresh()
    }

    override fun setListener() {
        super.setListener()


        findViewById<BaseTitleBar>(R.id.titleBar).setBackListener(this)
    }
}
