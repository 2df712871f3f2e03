/*
 * Shows a two-column grid of machines for sale, with the type-0 machine moved into a header card
 * and the usable balance shown above it. onLoadData asks the view model for data, and the
 * observers registered in initData push the results into the header, the balance text and the list
 * through onSuccessList. Tapping an item's synthesisBtn opens a payment dialog whose submit calls
 * buyMachine, and the result-string observer then shows a toast and refreshes. isAuth is set by
 * the machine observer and decides whether the header button opens the verification route.
 */
package com.sysarel.milltask.activity

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sysarel.appcore.base.BaseListActivity
import com.sysarel.appcore.constant.Constant
import com.sysarel.appcore.dialog.PaymentDialog
import com.sysarel.appcore.route.navigationActivity
import com.sysarel.appcore.route.path.CllcPath
import com.sysarel.appcore.route.path.PropertyPath
import com.sysarel.appcore.route.path.TaskPath
import com.sysarel.appcore.ui.BaseTitleBar
import com.sysarel.appcore.utils.click
import com.sysarel.appcore.utils.doubleTo
import com.sysarel.appcore.utils.loadJPG
import com.sysarel.appcore.utils.loadPNG
import com.sysarel.appcore.utils.setBackListener
import com.sysarel.appcore.utils.showToast
import com.sysarel.milltask.R
import com.sysarel.milltask.bean.MiningBean
import com.sysarel.milltask.vm.TaskViewModel

class MillMallActivity : BaseListActivity<MiningBean, TaskViewModel>() {
    /**
     * Starts false, so a tap on experienceMallBtn before the first machine result arrives opens
     * the verification route.
     */
    private var isAuth = false

    override fun getLayoutResId(): Int {
        return R.layout.activity_mill_mall
    }

    override fun newLayoutManager(): GridLayoutManager {
        // Span count 2 lays the items out two per row.
        return GridLayoutManager(this, 2)
    }

    override fun getAdapter(): BaseQuickAdapter<MiningBean, BaseViewHolder> {
        return object : BaseQuickAdapter<MiningBean, BaseViewHolder>(R.layout.item_mining) {
            init {
                // Registering this id is what lets the child-click listener in setListener fire
                // for the button; taps on other views in the item produce no child click.
                addChildClickViewIds(R.id.synthesisBtn)
            }

            override fun convert(holder: BaseViewHolder, item: MiningBean) {
                holder.loadPNG(R.id.itemLogoIv, item.machineImg)
                    .setText(
                        R.id.price,
                        item.machinePrice.doubleTo(4, 2) + " RCC"
                    )
                    .setText(
                        R.id.cycle,
                        item.machinePeriod.toString() + "天"
                    )
                    .setText(
                        R.id.quota,
                        item.limitAmount.toString() + "个"
                    )
                    .setText(
                        R.id.totalValue,
                        item.totalYield.doubleTo(4, 2) + " RCC"
                    )
            }
        }
    }


    override fun onLoadData(isRefresh: Boolean, pagerNumber: Int) {
        if (isRefresh) {
            // Account data is fetched only on refresh, so paging calls fetch machines alone and
            // the balance keeps the value from the last refresh.
            viewModel.getAccountBean()
        }
        viewModel.getMachines()
    }

    override fun initData() {
        val usableTv = findViewById<TextView>(R.id.usableTv)
        // Placeholder until userAccountData delivers a non-null value; a null value leaves this
        // text unchanged.
        usableTv.text = "0.00"


        viewModel.resultMachines.observe(this, object : Observer<List<MiningBean>> {
            override fun onChanged(machines: List<MiningBean>) {
                // The experience machine (type 0) is shown in the header, the rest go to the list
                val bean = machines.firstOrNull {
                    it.machineType == 0
                }

                findViewById<ImageView>(R.id.experienceLogoIv).loadJPG(
                    bean?.machineImg,
                    R.mipmap.icon_miner_bag_logo1
                )
                // With no type-0 machine, bean is null, so the logo falls back to the mipmap and
                // the cycle reads "0天".
                findViewById<TextView>(R.id.cycleTv).text = "${bean?.machinePeriod ?: "0"}天"
                findViewById<TextView>(R.id.totalValueTv).text =
                    "${bean?.totalYield.doubleTo(4)}RCC"

                // Only flaAuth equal to 1 counts; a null bean or any other value gives false,
                // which shows "未实名" with bg_btn_5dp and keeps the button leading to verification.
                isAuth = bean?.flaAuth == 1

                findViewById<TextView>(R.id.experienceMallBtn).text =
                    if (isAuth) "已赠送" else "未实名"
                findViewById<TextView>(R.id.experienceMallBtn).setBackgroundResource(
                    if (isAuth) R.drawable.shape_bg_light_5dp else R.drawable.bg_btn_5dp
                )

                // The header machine is dropped before the list is handed over: for machines of
                // types 0, 1 and 2, type 0 goes to the header and the grid gets two cells.
                onSuccessList(machines.filter {
                    it.machineType != 0
                }.toMutableList(), false)
            }
        })

        viewModel.userAccountData.observe(this) {
            if (it != null) {
                val usableTv = findViewById<TextView>(R.id.usableTv)
                usableTv.text = it.useCoin.doubleTo(2)

            }
        }
        viewModel.resultStr.observe(this) {
            // A null result is shown as the fixed success text; in either case onRefresh reloads
            // the screen.
            showToast(it ?: "购买成功")
            onRefresh()
        }
        viewModel.resultErrStr.observe(this) {
            showToast(it)
        }
    }

    override fun setListener() {
        super.setListener()

        val titleBar = findViewById<BaseTitleBar>(R.id.titleBar)
        titleBar.setBackListener(this)
        titleBar.rightCustomView.click {
            navigationActivity(TaskPath.MY_MINING_ACTIVITY)
        }

        findViewById<TextView>(R.id.rechargeBtn).click {
            navigationActivity(
                PropertyPath.CoinInOut_ACTIVITY,
                Constant.ROUTE_KEY_ARG to 0
            )
        }

        // position indexes mAdapter.data, which holds only the non-type-0 machines passed to
        // onSuccessList.
        mAdapter.setOnItemChildClickListener { _: BaseQuickAdapter<*, *>, _: View, position: Int ->
            val miningBean =
                mAdapter.data[position]
            showPwdDialog(miningBean)
        }
        findViewById<TextView>(R.id.experienceMallBtn).click {
            // When isAuth is true the click does nothing.
            if (!isAuth) {
                navigationActivity(
                    CllcPath.ALIYUN_VERIFIED
                )
            }
        }
    }

    private fun showPwdDialog(miningBean: MiningBean) {
        PaymentDialog.Builder(this@MillMallActivity)
            .setPromptText("请输入6为安全密码")
            .setOnSubmitClick { pwd: String, authCode: String ->
                showLoadingDialog = true
                // authCode from the dialog is not used; only the item id, as a string, and pwd go
                // to buyMachine.
                viewModel.buyMachine(miningBean.id.toString(), pwd)
            }
            .show()
    }

    override fun onResume() {
        super.onResume()
        // Each return to the foreground, such as coming back from the verification or recharge
        // screens, reloads the screen through onRefresh.
        onRefresh()
    }
}
