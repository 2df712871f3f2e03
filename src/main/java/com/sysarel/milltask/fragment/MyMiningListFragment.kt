/*
 * Shows the user's mining machines of one type, taken from the fragment arguments as TYPE_EXPIRED
 * or TYPE_RUNING. newInstance stores the type in the arguments, initView reads it back into
 * openType, and every load passes it to getMyMachines. Results arriving on resultMyMachines go to
 * onSuccessList. Each row shows its amounts with a smaller, recolored unit suffix. Pull-to-refresh
 * is switched off while load-more stays on, and onResume reloads the list each time the screen
 * returns.
 */
package com.sysarel.milltask.fragment

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sysarel.appcore.base.BaseListFragment
import com.sysarel.appcore.constant.Constant
import com.sysarel.appcore.utils.doubleTo
import com.sysarel.appcore.utils.loadPNG
import com.sysarel.appcore.utils.toTimeStr
import com.sysarel.milltask.R
import com.sysarel.milltask.bean.MyMiningBean
import com.sysarel.milltask.vm.TaskViewModel
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * 备注 我的矿机fragment
 */
class MyMiningListFragment : BaseListFragment<MyMiningBean, TaskViewModel>() {

    /**
     * Defaults to 1, the same value as TYPE_RUNING, when no argument is given.
     */
    private var openType: Int = 1

    companion object {
        fun newInstance(type: Int) = MyMiningListFragment().apply {
            val b = Bundle()
            b.putInt(Constant.ROUTE_KEY_ARG, type)
            arguments = b
        }

        const val TYPE_EXPIRED = 0

        const val TYPE_RUNING = 1
    }

    override fun getLayoutRes() = R.layout.fragment_my_mining_list

    override fun getAdapter() = object : BaseQuickAdapter<MyMiningBean, BaseViewHolder>(R.layout.item_my_mining) {

        override fun convert(holder: BaseViewHolder, item: MyMiningBean) {
            // Only machineStatus 1 shows the enabled label, and the amounts and day counts get
            // their "RCC" or "天" suffix through getSpannableString.
            holder.loadPNG(R.id.logoIv, item.machineImg)
                .setText(R.id.nameTv, item.machineName)
                .setText(R.id.codeTv, item.identifier.toString())
                .setText(R.id.priceTv, getSpannableString(item.machinePrice.doubleTo(4, 2), "RCC"))
                .setText(R.id.outputTv, getSpannableString(item.getEarnings.doubleTo(4, 2), "RCC"))
                .setText(R.id.expectedRevenueTv, getSpannableString(item.totalYield.doubleTo(2), "RCC"))
                .setText(R.id.runningTv, getSpannableString(item.workDays.doubleTo(2), "天"))
                .setText(R.id.cycleTv, getSpannableString(item.machinePeriod.doubleTo(2), "天"))
                .setText(R.id.buyTimeTv, "购买时间：" + item.createTime.toTimeStr())
                .setVisible(R.id.enableLabelIv, item.machineStatus == 1)
        }

        private fun getSpannableString(numStr: String, unitStr: String): SpannableString {
            // Only the trailing unit is styled: "12.50" with "RCC" gives "12.50 RCC", length 9, so
            // both spans cover indexes 6 to 9.
            val spanStr = SpannableString("$numStr $unitStr")
            spanStr.setSpan(
                RelativeSizeSpan(0.923f),
                spanStr.length - unitStr.length,
                spanStr.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            spanStr.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(context, R.color.text_content_color)),
                spanStr.length - unitStr.length,
                spanStr.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            return spanStr
        }
    }

    /**
     * Turns off the base class loading dialog for this list.
     */
    override var showLoadingDialog = false

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        openType = arguments?.getInt(Constant.ROUTE_KEY_ARG, 1) ?: 1
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.apply {
            setEnableLoadMore(true)
            // Pulling down does not refresh, so reloads come only from onResume calling onRefresh
            // and from load-more.
            setEnableRefresh(false)
            setOnRefreshListener(this@MyMiningListFragment)
            setOnLoadMoreListener(this@MyMiningListFragment)
        }
    }

    override fun onLoadData(isRefresh: Boolean, pagerNumber: Int) {
        // isRefresh and pagerNumber are ignored, so every load, refresh or load-more, requests the
        // same openType.
        viewModel.getMyMachines(openType)
    }

    override fun initData() {
        super.initData()
        viewModel.resultMyMachines.observe(this, Observer {
            onSuccessList(it, false)
        })
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, not only on first display.
        onRefresh()
    }

}
