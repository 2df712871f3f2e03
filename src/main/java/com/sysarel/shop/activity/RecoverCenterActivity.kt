/*
 * Lists the user's recover records page by page and shows an introduction text loaded from a
 * config entry. BaseListActivity drives paging through onLoadData, which asks ShopViewModel for a
 * page. The recoverRecordsData observer passes each page and its has-next flag back through
 * onSuccessList. Two buttons open the goods order route and the user's recovered goods.
 */
package com.sysarel.shop.activity

import android.os.Bundle
import android.content.Intent
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sysarel.appcore.base.BaseListActivity
import com.sysarel.appcore.constant.Constant
import com.sysarel.appcore.route.navigationActivity
import com.sysarel.appcore.utils.click
import com.sysarel.appcore.utils.doubleTo
import com.sysarel.appcore.utils.setBackListener
import com.sysarel.appcore.utils.toxx
import com.sysarel.shop.R
import com.sysarel.shop.bean.OrderBean
import com.sysarel.shop.bean.RecoverHomeData
import com.sysarel.shop.vm.ShopViewModel
import kotlinx.android.synthetic.main.activity_recover_center.*

class RecoverCenterActivity :
    BaseListActivity<OrderBean, ShopViewModel>() {
    override fun getLayoutResId(): Int = R.layout.activity_recover_center
    // Each row shows the receiver, the phone passed through toxx(3, 4), the specification, a fixed
    // "1" and the price with two decimals.
    override fun getAdapter(): BaseQuickAdapter<OrderBean, BaseViewHolder> =
        object : BaseQuickAdapter<OrderBean, BaseViewHolder>(R.layout.item_recover_record) {
            override fun convert(holder: BaseViewHolder, item: OrderBean) {
                holder.adapterPosition
                holder.setText(R.id.rankingNumTv, item.orderReceiver)
                    .setText(R.id.nickNameTv, item.receiverPhone?.toxx(3, 4))
                    .setText(R.id.phoneTv, item.specification)
                    .setText(R.id.levelTv, "1")
                    .setText(R.id.activeNumTv, item.orderPrice.doubleTo(2))
            }
        }
    private var recoverHomeData: RecoverHomeData? = null

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // The cast is to a nullable type, so a missing extra leaves the field null, while an extra
        // of another type throws ClassCastException.
        recoverHomeData =
            intent.getSerializableExtra(Constant.ROUTE_KEY_ARG) as RecoverHomeData?
    }

    override fun onLoadData(isRefresh: Boolean, pagerNumber: Int) {
        viewModel.getRecoverRecords(pagerNumber)
    }

    override fun initData() {
        titleBar.centerTextView.setTextColor(ContextCompat.getColor(this, R.color.white))
        // These observers are set up before onRefresh and getConfig start the loads whose results
        // they show.
        viewModel.recoverRecordsData.observe(this) {
            onSuccessList(it.records.toMutableList(), it.hasNextPage)
        }
        viewModel.configData.observe(this) {
            iv_str_content.text = it?.data
        }
        onRefresh()

        // The data field of the returned config becomes the intro text, and a null config clears
        // it.
        viewModel.getConfig("secondhand_introduction")

    }

    override fun setListener() {
        super.setListener()
        titleBar.setBackListener(this)
        fl_recover.click {
            navigationActivity("/Shop/GoodsOrderActivity")
        }
        fl_my_record.click {
            startActivity(Intent(this, MyRecoverGoodsActivity::class.java))
        }
    }
}
