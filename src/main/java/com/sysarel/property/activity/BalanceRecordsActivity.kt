/*
 * Shows a paged list of balance arrival records on top of BaseListActivity. initData starts a
 * refresh, the base class then calls onLoadData, which builds a page in memory and hands it back
 * through onSuccessList, and the adapter binds each row.
 */
package com.sysarel.property.activity

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sysarel.appcore.base.BaseListActivity
import com.sysarel.appcore.utils.setBackListener
import com.sysarel.property.R
import com.sysarel.property.vm.PropertyViewModel
import kotlinx.android.synthetic.main.activity_balance_records.*

/**
 * 到账记录
 */
class BalanceRecordsActivity : BaseListActivity<String, PropertyViewModel>() {
    override fun getLayoutResId(): Int {
        return R.layout.activity_balance_records
    }

    override fun getAdapter(): BaseQuickAdapter<String, BaseViewHolder> {
        return object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_balance_records) {
            /**
             * Every row binds the same fixed type, amount, currency and time texts, and the item
             * string itself is not displayed.
             */
            override fun convert(helper: BaseViewHolder, item: String) {
                helper.setText(R.id.tv_type, "提现")
                    .setText(R.id.tv_num, "-30.00")
                    .setText(R.id.tv_coin, "元")
                    .setText(R.id.tv_date_time, "2020.10.20 15:20")
            }

        }
    }

    override fun onLoadData(isRefresh: Boolean, pagerNumber: Int) {
        val list = ArrayList<String>()
        // Produces exactly getPageSize() entries numbered from 1, whatever pagerNumber is; for
        // example, a page size of 10 gives TestData1 to TestData10.
        for (i in 0 until getPageSize()) {
            list.add("TestData${i + 1}")
        }
        // Passing true reports that another page follows, so every load offers a further one.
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
