/*
 * Shows a paged list whose rows are generated inside the activity, and no view model call is made
 * for loading.
 */
package com.sysarel.property.activity

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sysarel.appcore.base.BaseListActivity
import com.sysarel.appcore.ui.BaseTitleBar
import com.sysarel.appcore.utils.setBackListener
import com.sysarel.property.R
import com.sysarel.property.vm.PropertyViewModel

class RccRecordsActivity : BaseListActivity<String, PropertyViewModel>(){
    override fun getLayoutResId(): Int {
        return R.layout.activity_rcc_records
    }

    override fun getAdapter(): BaseQuickAdapter<String, BaseViewHolder> {
        return object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_rcc_records){
            override fun convert(holder: BaseViewHolder, item: String) {
                // Every row shows the same fixed type, amount, coin and time; the item string
                // itself is never displayed.
                holder.setText(R.id.tv_type,"提币")
                    .setText(R.id.tv_num, "-30.00")
                    .setText(R.id.tv_coin, "RCC")
                    .setText(R.id.tv_date_time, "2020.10.20 15:20")
            }
        }
    }

    override fun onLoadData(isRefresh: Boolean, pagerNumber: Int) {
        val result = arrayListOf<String>()
        // Each load, whether a refresh or a next page, yields exactly getPageSize() items such as
        // TestData1 and TestData2. It reports a next page every time, so loading more never stops.
        repeat(getPageSize()) {
            result.add("TestData${it + 1}")
        }
        onSuccessList(result, true)
    }

    override fun initData() {
        onRefresh()
    }

    override fun setListener() {
        super.setListener()
        findViewById<BaseTitleBar>(R.id.titleBar).setBackListener(this)
    }

}
