/*
 * Shows one mining machine passed in through the launching intent, and lets the user either buy it
 * or start a group for it after entering a payment password. The bean is read in initView, and
 * initData fills the views from it. initData also subscribes to the view model's success and error
 * messages. The confirm button opens the password dialog, which calls buyMachine or startGroup;
 * the view model's reply is then shown in a result dialog. That dialog's title uses the same
 * machineType test, so it names the action that was taken.
 */
package com.sysarel.milltask.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.sysarel.appcore.base.BaseVMActivity
import com.sysarel.appcore.constant.Constant
import com.sysarel.appcore.dialog.PaymentPasswordDialog
import com.sysarel.appcore.ui.BaseTitleBar
import com.sysarel.appcore.utils.click
import com.sysarel.appcore.utils.getDouble_2
import com.sysarel.appcore.utils.onFinish
import com.sysarel.appcore.utils.setBackListener
import com.sysarel.appcore.utils.showToast
import com.sysarel.milltask.R
import com.sysarel.milltask.bean.MiningBean
import com.sysarel.milltask.dialog.JoinGroupDialog
import com.sysarel.milltask.vm.TaskViewModel
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class MiningInfoActivity : BaseVMActivity<TaskViewModel>() {

    private var dataInfo: MiningBean? = null

    override fun getLayoutResId(): Int {
        return R.layout.activity_mining_info
    }


    override fun onDestroy() {
        super.onDestroy()
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<SmartRefreshLayout?>(R.id.refreshLayout)?.setEnableRefresh(false)
        findViewById<SmartRefreshLayout?>(R.id.refreshLayout)?.setEnableLoadMore(false)
        // If the extra is missing or is not a MiningBean, dataInfo stays null, the views are never
        // filled, and the confirm button only shows the missing-ID toast.
        @Suppress("DEPRECATION")
        dataInfo = intent?.getSerializableExtra(Constant.ROUTE_KEY_ARG) as? MiningBean
    }

    override fun initData() {
        dataInfo?.also {
            if (it.machineImg.isNullOrEmpty()) {
                setGifImage()
            }
            setShowViewByType(it)
        }
        // A null success message is replaced with a default text, so the dialog always has a
        // message.
        viewModel.resultStr.observe(this) {
            showPayDialog(true, it ?: "操作成功")
        }
        viewModel.resultErrStr.observe(this) {
            showPayDialog(false, it)
        }
        // Refresh is disabled in initView, so this call only resets the refresh layout's state and
        // loads nothing.
        getData()
    }

    override fun setListener() {
        super.setListener()
        findViewById<BaseTitleBar>(R.id.titlebar).setBackListener(this)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            getData()
        }
        findViewById<TextView>(R.id.tv_confirm).click {
            showPwdDialog()
        }
    }

    private fun getData() {
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).onFinish(true)
    }

    @SuppressLint("SetTextI18n")
    private fun setShowViewByType(data: MiningBean) {
        findViewById<TextView>(R.id.tv_mining_name).text = data.machineName
        findViewById<TextView>(R.id.tv_group_num).text = "${data.groupNum}人团"
        findViewById<AppCompatTextView>(R.id.tv_cl_value).text = "${data.totalYield} SUT"
        findViewById<AppCompatTextView>(R.id.tv_zq_value).text = "${data.machinePeriod}D"
        findViewById<TextView>(R.id.tv_open_time).text = "${data.expireHour}D"
        findViewById<AppCompatTextView>(R.id.tv_sl_value).text = "${data.machineHash.getDouble_2()} Ghs/D"
        //machineType   0：立即购买      其他：我要开团
        val canOpenTeam = data.machineType != 0
        // With groupNum 5 and limitAmount 2, this shows 5 in group mode and 2 in buy mode.
        findViewById<AppCompatTextView>(R.id.tv_max_buy_num_value).text = (if (canOpenTeam) data.groupNum else data.limitAmount).toString()
        // The per-person suffix is added only in group mode, because there the price is paid by
        // each member.
        findViewById<AppCompatTextView>(R.id.tv_price_value).text = "${data.machinePrice.getDouble_2()} SUT" + if (canOpenTeam) "/人" else ""
        findViewById<TextView>(R.id.tv_group_num).visibility = if (canOpenTeam) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tv_open_time).visibility = if (canOpenTeam) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tv_open_time_title).visibility = if (canOpenTeam) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tv_max_buy_num_title).text = if (canOpenTeam) "最大参团数量" else "最大购买数量"
        findViewById<TextView>(R.id.tv_confirm).text = if (canOpenTeam) "我要开团" else "立即购买"
    }

    private fun setGifImage() {

    }

    /**
     * Description:   输入支付密码
     */
    private fun showPwdDialog() {
        // A null bean or null id becomes an empty string, which stops the flow here before any
        // dialog opens.
        val id = dataInfo?.id?.toString() ?: ""
        if (id.isEmpty()) {
            showToast("未获取到矿机ID")
            return
        }
        // The callback receives the entered password and sends it with the machine id; a null bean
        // falls into the group branch.
        val paymentPasswordDialog = PaymentPasswordDialog.Builder(this).setOnSubmitClick {
            if (dataInfo != null && dataInfo?.machineType == 0) {
                viewModel.buyMachine(id, it)
            } else {
                viewModel.startGroup(id, it)
            }
        }
        paymentPasswordDialog.create().show()

    }

    /**
     * Description:  显示购买/开团结果
     */
    private fun showPayDialog(isSucceed: Boolean, msg: String) {
        // Repeats the machineType test from showPwdDialog, so the title reads "buy" for type 0 and
        // "start group" for any other type or a null bean.
        val text = if (dataInfo != null && dataInfo?.machineType == 0) "购买" else "开团"
        // The submit handler is empty, so the result dialog takes no further action.
        JoinGroupDialog.Builder(this)
            .setSucceed(isSucceed, "${if (isSucceed) "恭喜您，${text}成功" else "抱歉，${text}失败"}", msg)
            .setOnSubmitClick {
            }.create().show()
    }


}
