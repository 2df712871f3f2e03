/*
 * Shows a paged list of the user's device purchase orders. Each row lets the user invest against
 * that order through a dialog, copy its tracking number, or open the order's detail screen.
 * BaseListActivity drives loading through onLoadData, and a refresh also requests the account so
 * that dusNum holds the usable amount shown in the dialog. Results come back through the LiveData
 * observers registered in initData: order pages go to onSuccessList, and a successful invest
 * closes the dialog and reloads from the first page.
 */
package com.sysarel.milltask.activity

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sysarel.appcore.base.BaseListActivity
import com.sysarel.appcore.constant.Constant
import com.sysarel.appcore.dialog.base.BaseDialog
import com.sysarel.appcore.route.navigationActivity
import com.sysarel.appcore.route.path.TaskPath
import com.sysarel.appcore.utils.copyText
import com.sysarel.appcore.utils.doubleTo
import com.sysarel.appcore.utils.setBackListener
import com.sysarel.appcore.utils.showToast
import com.sysarel.appcore.utils.toxx
import com.sysarel.milltask.R
import com.sysarel.milltask.bean.DeviceBuyRecordBean
import com.sysarel.milltask.dialog.InvestEditDialog
import com.sysarel.milltask.vm.TaskViewModel
import kotlinx.android.synthetic.main.activity_device_buy_record.*

class DeviceBuyRecordActivity : BaseListActivity<DeviceBuyRecordBean, TaskViewModel>() {
    private var investEditDialog: BaseDialog? = null
    // Stays "0.00" until account data arrives, and the dialog receives whatever value is current
    // at the moment it opens.
    private var dusNum = "0.00"
    override fun getLayoutResId(): Int {
        return R.layout.activity_device_buy_record
    }

    override fun getAdapter(): BaseQuickAdapter<DeviceBuyRecordBean, BaseViewHolder> {
        return object : BaseQuickAdapter<DeviceBuyRecordBean, BaseViewHolder>(R.layout.item_device_buy_record) {
            init {
                // Only views registered here make setOnItemChildClickListener fire, so a new
                // clickable row view must be added to this list too.
                addChildClickViewIds(R.id.investBtn, R.id.shipCodeTv,R.id.itemLayoutView)
            }

            override fun convert(holder: BaseViewHolder, item: DeviceBuyRecordBean) {
                // The tracking number view is hidden when shipFlag is 0, so its copy click can
                // only happen on shipped orders.
                holder.setText(R.id.nameTv, item.name)
                    .setText(R.id.shipStateTv, if (item.shipFlag == 0) "未发货" else "已发货")
                    .setText(R.id.realNameTv, "收货人：${item.realName}")
                    .setText(R.id.phoneTv, "收货人电话：${item.phone?.toxx(3, 4)}")
                    .setText(R.id.addressTv, "收货地址：${item.address}")
                    .setText(R.id.createTimeTv, "创建时间：${item.createTime}")
                    .setGone(R.id.shipCodeTv, item.shipFlag == 0)
                    .setText(R.id.shipCodeTv, "快递单号：${item.shipCode}")
            }

        }
    }

    override fun onLoadData(isRefresh: Boolean, pagerNumber: Int) {
        // The account is fetched only on refresh, not when later pages load.
        if (isRefresh) viewModel.getAccountBean()
        viewModel.getFundingOrderList(pagerNumber, getPageSize())
    }

    override fun initData() {
        viewModel.resultFundingOrder.observe(this) {
            // For example, current 2 with pages 3 gives more pages, current 3 with pages 3 does
            // not, and a null result compares 0 with 0 and stops paging.
            val isHasMore = (it?.current ?: 0) < (it?.pages ?: 0)
            onSuccessList(it?.records?.toMutableList(), isHasMore)
        }
        viewModel.resultInvestDevice.observe(this) {
            // The dialog is dismissed first, then the list reloads; a null message falls back to
            // the default success text.
            investEditDialog?.dismiss()
            onRefresh()
            showToast(it ?: "算力购买成功")
        }
        viewModel.userAccountData.observe(this) {
            dusNum = it.useUsdt.doubleTo(4, 2)
        }
    }

    override fun setListener() {
        super.setListener()
        titleBar.setBackListener(this)
        mAdapter.setOnItemChildClickListener { _, view, position ->
            val item = mAdapter.data[position]
            when (view.id) {
                R.id.investBtn -> {
                    showInvestEditDialog(item)
                }
                R.id.shipCodeTv -> {
                    // A null tracking number copies an empty string.
                    copyText(item.shipCode ?: "")
                }
                R.id.itemLayoutView->{
                    navigationActivity(TaskPath.DEVICE_RECORD_INFO_ACTIVITY,
                        Constant.ROUTE_KEY_ARG to item)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads every time the screen returns to the foreground, for example after coming back
        // from the detail screen.
        onRefresh()
    }
    private fun showInvestEditDialog(orderInfo: DeviceBuyRecordBean) {
        // The reference is kept so the invest-result observer can dismiss the dialog, and each new
        // open replaces it.
        investEditDialog = InvestEditDialog.Builder(this)
            .setUsableNum(dusNum)
            .setOnSubmitClick { num, pwd ->
                showLoadingDialog = true
                // A null order id is sent as an empty string; the loading flag is set before the
                // request starts.
                viewModel.investDevice(orderInfo.id ?: "", num, pwd)
            }
            .show()
    }
}
