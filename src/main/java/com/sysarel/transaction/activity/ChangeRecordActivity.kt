/*
 * Lists exchange records of one kind, chosen by an intent extra, using the base list activity's
 * paging. initView reads the record type and sets the title from it. Each load in onLoadData then
 * sends the page number, page size and that type to the view model. Results arrive through
 * recordData and go back to the list through onSuccessList along with the hasNextPage flag.
 * recordType must be set before onRefresh starts loading, or the default SUT_RECORD is sent.
 */
package com.sysarel.transaction.activity

import android.os.Bundle
import androidx.lifecycle.Observer
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sysarel.appcore.base.BaseListActivity
import com.sysarel.appcore.constant.Constant
import com.sysarel.appcore.ui.BaseTitleBar
import com.sysarel.appcore.utils.setBackListener
import com.sysarel.appcore.utils.toTimeStr
import com.sysarel.transaction.R
import com.sysarel.transaction.bean.ChangeRecordBean
import com.sysarel.transaction.bean.RecordBean
import com.sysarel.transaction.vm.TransactionViewModel

class ChangeRecordActivity : BaseListActivity<RecordBean, TransactionViewModel>() {
    companion object {
        const val SUT_RECORD = 1
        const val SUE_RECORD = 2
    }

    /**
     * Defaults to SUT_RECORD. Any value the intent supplies, unknown ones included, is passed to
     * getChangeRecord unchanged.
     */
    private var recordType = SUT_RECORD
    override fun getLayoutResId(): Int {
        return R.layout.activity_change_record
    }

    override fun onLoadData(isRefresh: Boolean, pagerNumber: Int) {
        viewModel.getChangeRecord(pagerNumber, getPageSize(), recordType)
    }

    override fun getAdapter(): BaseQuickAdapter<RecordBean, BaseViewHolder> {
        return object : BaseQuickAdapter<RecordBean, BaseViewHolder>(R.layout.item_change_record) {
            /**
             * Each row shows the target amount and coin, the formatted creation time, and the
             * source amount and coin. For example, toAmount 10 with toCoin SUE shows "10 SUE".
             */
            override fun convert(holder: BaseViewHolder, item: RecordBean) {
                holder.setText(R.id.tv_type, "兑换")
                    .setText(R.id.tv_coin, "${item.toAmount} ${item.toCoin}")
                    .setText(R.id.tv_date_time, item.createTime.toTimeStr())
                    .setText(R.id.tv_num, "${item.fromAmount} ${item.fromCoin}")
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // A missing intent or extra falls back to SUT_RECORD, and any value other than 1 or 2 gets
        // the generic title.
        recordType = intent?.getIntExtra(Constant.ROUTE_KEY_ARG, SUT_RECORD) ?: SUT_RECORD
        findViewById<BaseTitleBar>(R.id.titlebar).setTitleText(
            when (recordType) {
                SUT_RECORD -> "SUT通兑记录"
                SUE_RECORD -> "SUE通兑记录"
                else -> "记录"
            }
        )
    }

    override fun initData() {
        // The observer is registered before the first refresh, so every page's result reaches
        // onSuccessList.
        viewModel.recordData.observe(this, Observer<ChangeRecordBean> { bean ->
            onSuccessList(bean.records, bean.hasNextPage)
        })
        onRefresh()
    }

    override fun setListener() {
        super.setListener()
        findViewById<BaseTitleBar>(R.id.titlebar).setBackListener(this)
    }
}
