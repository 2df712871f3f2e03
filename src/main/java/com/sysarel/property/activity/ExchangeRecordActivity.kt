/*
 * Lists the user's exchange records page by page. initData sets the title, subscribes to
 * exchangeRecordsData and starts a refresh. The base class then calls onLoadData with a page
 * number, which only asks PropertyViewModel for that page, and the result comes back through the
 * observer rather than as a return value. The adapter binds each record into one row.
 */
package com.sysarel.property.activity

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sysarel.appcore.base.BaseListActivity
import com.sysarel.appcore.utils.doubleTo
import com.sysarel.appcore.utils.setBackListener
import com.sysarel.property.R
import com.sysarel.property.bean.ExchangeRecordBean
import com.sysarel.property.vm.PropertyViewModel
import kotlinx.android.synthetic.main.activity__direct_trade_record.*

class ExchangeRecordActivity : BaseListActivity<ExchangeRecordBean, PropertyViewModel>() {

    override fun getLayoutResId(): Int {
        return R.layout.activity__direct_trade_record
    }

    override fun getAdapter(): BaseQuickAdapter<ExchangeRecordBean, BaseViewHolder> {
        return object :
            BaseQuickAdapter<ExchangeRecordBean, BaseViewHolder>(R.layout.item_direct_trade_record) {
            override fun convert(helper: BaseViewHolder, item: ExchangeRecordBean) {
                // If fromCoinName is A and toCoinName is B, the heading reads A兑换B. Amounts and
                // the fee are each formatted by doubleTo(4), the received amount goes into
                // tv_status, the fee into tv_create_time, and the creation time into tv_address.
                helper.setText(
                    R.id.tv_to_name,
                    "${item.fromCoinName}兑换${item.toCoinName}"
                )
                    .setText(
                        R.id.tv_amount,
                        item.amount.doubleTo(4) + item.fromCoinName
                    )
                    .setText(
                        R.id.tv_status,
                        "到账:${item.convertAmount.doubleTo(4) + item.toCoinName}"
                    )
                    .setText(
                        R.id.tv_create_time,
                        "手续费:${item.fee.doubleTo(4)}"
                    )
                    .setText(
                        R.id.tv_address,
                        item.createTime
                    )
                    .setTextColorRes(R.id.tv_status, R.color.text_default_color)
            }
        }
    }

    override fun initData() {
        // The title is set in code rather than taken from the shared layout.
        titlebar.centerTextView.text = "闪兑记录"

        // The observer is registered before the first request. Every page the view model emits is
        // handed to onSuccessList, with whether another follows.
        viewModel.exchangeRecordsData.observe(this, {
            onSuccessList(it.records.toMutableList(), it.hasNextPage)
        })

        onRefresh()
    }

    override fun onLoadData(isRefresh: Boolean, pagerNumber: Int) {
        // Nothing is returned here; the requested page arrives later through exchangeRecordsData.
        viewModel.getExchangeRecordsList(pagerNumber)
    }

    override fun setListener() {
        super.setListener()
        titlebar.setBackListener(this)
    }
}
