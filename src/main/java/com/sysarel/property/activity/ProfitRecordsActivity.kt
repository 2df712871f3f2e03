/*
 * Shows a paged list of profit records for one coin type taken from the launching intent. initView
 * reads the coin type and sets the title. initData subscribes to the view model's profitRecordList
 * and triggers the first refresh. Each page load then asks the view model for that page, filtered
 * by the coin type's code. Results come back through the observer and go to the base list's
 * onSuccessList with the next-page flag.
 */
package com.sysarel.property.activity

import android.os.Bundle
import androidx.lifecycle.Observer
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sysarel.appcore.base.BaseListActivity
import com.sysarel.appcore.bean.CoinType
import com.sysarel.appcore.constant.Constant
import com.sysarel.appcore.ui.BaseTitleBar
import com.sysarel.appcore.utils.setBackListener
import com.sysarel.appcore.utils.toTimeStr
import com.sysarel.property.R
import com.sysarel.property.bean.ProfitRecordBean
import com.sysarel.property.vm.PropertyViewModel

class ProfitRecordsActivity : BaseListActivity<ProfitRecordBean, PropertyViewModel>(){

    /**
     * Stays USE_ALL until initView replaces it with the intent extra, which feeds both the title
     * and every page request.
     */
    var coinType :CoinType =CoinType.USE_ALL


    override fun getLayoutResId(): Int {
        return R.layout.activity_profit_records
    }

    override fun getAdapter(): BaseQuickAdapter<ProfitRecordBean, BaseViewHolder> {
        return object : BaseQuickAdapter<ProfitRecordBean, BaseViewHolder>(R.layout.item_profit_records){
            override fun convert(holder: BaseViewHolder, item: ProfitRecordBean) {
                var add = ""
                // Status 1 gives the amount and coin the rising colour and a "+" prefix, and
                // status 2 gives them the falling colour and a "-" prefix. Any other value adds no
                // sign and sets no colour, so the row keeps the colours it already had.
                when(item.profitStatus){
                    1->{
                        holder.setTextColorRes(R.id.tv_num, R.color.color_price_up)
                        holder.setTextColorRes(R.id.tv_coin, R.color.color_price_up)
                        add = "+"
                    }
                    2->{
                        holder.setTextColorRes(R.id.tv_num, R.color.color_price_down)
                        holder.setTextColorRes(R.id.tv_coin, R.color.color_price_down)
                        add = "-"
                    }
                }
                val chName = CoinType.getTypeByCode(item.moneyType).chName
                holder.setText(R.id.tv_type,item.profitRemark)
                    .setText(R.id.tv_coin, chName)
                    .setText(R.id.tv_date_time, item.createTime.toTimeStr())
                    .setText(R.id.tv_num, "$add${item.profitAmount}")
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // The extra must be present and be a CoinType, or the cast throws.
        coinType = intent.getSerializableExtra(Constant.AES_KEY) as CoinType
        findViewById<BaseTitleBar>(R.id.titleBar).centerTextView.text = "${coinType.chName}明细"
    }

    override fun onLoadData(isRefresh: Boolean, pagerNumber: Int) {
        viewModel.getProfitRecord(pagerNumber,coinType.code)
    }

    override fun initData() {
        viewModel.profitRecordList.observe(this, Observer {
            // Null emissions are skipped.
            it?.let { it1 -> onSuccessList(it1.records.toMutableList(), it1.hasNextPage) }
        })
        onRefresh()
    }

    override fun setListener() {
        super.setListener()
        findViewById<BaseTitleBar>(R.id.titleBar).setBackListener(this)
    }

}
