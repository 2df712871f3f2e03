/*
 * Shows a market summary screen: on each resume and each pull-to-refresh, getData asks the view
 * model for two data sets, and the two LiveData observers registered in initData render them. The
 * top-data observer fills the change text and icon, a two-size price line, volume, fee percent and
 * a ViewFlipper of notices. The line-data observer turns dated values into TestKLineBean points
 * for MyCurveView. Both observers end the refresh spinner, so the first response to arrive stops
 * it. Views are looked up by id on each use, so every callback needs the fragment's view to exist.
 */
package com.sysarel.transaction.fragment

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewFlipper

import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer

import com.sysarel.appcore.base.BaseVMFragment
import com.sysarel.appcore.bean.NoticeBean
import com.sysarel.appcore.bean.TradeOrderType
import com.sysarel.appcore.constant.Constant
import com.sysarel.appcore.route.navigationActivity
import com.sysarel.appcore.route.path.TransactionPath
import com.sysarel.appcore.ui.MyCurveView
import com.sysarel.appcore.utils.click
import com.sysarel.appcore.utils.doubleTo
import com.sysarel.appcore.utils.getCompatColor
import com.sysarel.transaction.R
import com.sysarel.transaction.vm.TransactionViewModel
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.floor

const val SUT ="SUT"

const val SUE ="SUE"

const val ACCEPT ="ACCEPT"

class HomeMarketFragment : BaseVMFragment<TransactionViewModel>() {
    override fun getLayoutRes(): Int = R.layout.fragment_home_market

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Load-more is switched off; only pull-to-refresh is used, and it calls getData (see
        // setListener).
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setEnableLoadMore(false)
    }

    override fun initData() {
        super.initData()
        viewModel.transactionTopData.observe(this, Observer {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
            if (it != null) {
                // Zero counts as a rise and gets the "+" sign and the rise icon.
                if (it.changePercent >= 0) {
                    requireView().findViewById<TextView>(R.id.risesTv).text =
                        "+" + it.changePercent + "%"
                    requireView().findViewById<ImageView>(R.id.risesIcon)
                        .setImageResource(R.mipmap.icon_market_rise)
                } else {
                    // abs drops the value's own minus sign, so -2.5 shows as "-2.5%" and not
                    // "--2.5%".
                    requireView().findViewById<TextView>(R.id.risesTv).text =
                        "-" + abs(it.changePercent) + "%"
                    requireView().findViewById<ImageView>(R.id.risesIcon)
                        .setImageResource(R.mipmap.icon_market_decline)
                }
                val todayPriceSB =
                    SpannableString("$" + it.dollarValue + "  ≈￥" + it.rmbValue)
                // Everything after the dollar part (the two spaces and the yuan value) is drawn at
                // 80% size; the span starts at the length of "$" plus dollarValue, e.g. "$12"
                // starts it at index 3.
                todayPriceSB.setSpan(
                    RelativeSizeSpan(0.8f),
                    ("$" + it.dollarValue).length,
                    todayPriceSB.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
                requireView().findViewById<TextView>(R.id.todayPriceTv).text = todayPriceSB
                requireView().findViewById<TextView>(R.id.tradingVolumeTv).text = it.confirmAmount
                // tradeFee is multiplied by 100 before doubleTo(4), so a fraction such as 0.0015
                // is shown as a percent near 0.15.
                requireView().findViewById<TextView>(R.id.feeTv).text =  "${(it.tradeFee * 100).doubleTo(4)}%"
                initFlipperData(it.cuMessages)
            }
        })
        viewModel.transactionLineData.observe(this, Observer {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
            if (it != null){
                val mData: MutableList<TestKLineBean> = ArrayList()

                // The axis top is the largest non-null value rounded up, and the bottom is the
                // smallest rounded down; with no non-null values, both are 0.
                var maxNum = ceil((if (it.value.filterNotNull().maxOrNull() == null){
                    0f
                }else{
                    it.value.filterNotNull().maxOrNull()!!.toFloat()
                }).toDouble()).toFloat()
                var minNum = floor((if (it.value.filterNotNull().minOrNull() == null){
                    0f
                }else{
                    it.value.filterNotNull().minOrNull()!!.toFloat()
                }).toDouble()).toFloat()
                // A flat series would give a zero-height axis, so the bottom drops by 1 (or goes
                // to 0 when not positive) and the top is set 5 above it, e.g. all values 3 give a
                // range of 2 to 7.
                if (minNum == maxNum){
                    minNum = if (minNum > 0) {
                        minNum - 1
                    } else {
                        0f
                    }
                    maxNum = minNum + 5
                }
                // A series of 1 to 6 values is left-padded with blank-labelled points at the axis
                // bottom to fill seven slots, e.g. 4 values get 3 pads; 0 values or 7 or more get
                // none.
                if (7 - it.value.size in 1..6){
                    for (i in (0 until (7 - it.value.size))) {
                        mData.add(TestKLineBean(minNum.toDouble(),""))
                    }
                }
                for (i in it.date.indices){
                    // Loops over date indices and reads value at the same index, so value must be
                    // at least as long as date; null values sit on the axis bottom, and only the
                    // text before the first space of each date becomes the label.
                    mData.add(TestKLineBean(it.value[i] ?: minNum.toDouble(), it.date[i].orEmpty().split(" ")[0]))
                }
                // The grid draws 5 rows between minNum and maxNum, with the origin at the bottom.
                requireView().findViewById<MyCurveView>(R.id.curveView)
                    .setMinY(minNum)
                    .setMaxY(maxNum)
                    .setDefOriginY(minNum)
                    .setRowNum(5)
                    .setCurveDataList(mData)
                    .startAnim()
            }
        })
        requireView().findViewById<TextView>(R.id.curveDescriptionTv).text = "注：这里是说明内容展示区"
    }

    override fun setListener() {
        super.setListener()
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnRefreshListener (object : OnRefreshListener {
                override fun onRefresh(it: RefreshLayout) {
                    getData()
                }
            })
        requireView().findViewById<ImageView>(R.id.salesCenterBtn).click {
            navigationActivity(TransactionPath.TRADE_CENTER_ACTIVITY)
        }
        requireView().findViewById<ImageView>(R.id.shoppingCenterBtn).click {
            navigationActivity(TransactionPath.TRADE_RELEASE_ACTIVITY)
        }
        requireView().findViewById<AppCompatTextView>(R.id.myOrderBtn).click {
            // Both order buttons open order screens and pass the order type under
            // Constant.ROUTE_KEY_ARG.
            navigationActivity(TransactionPath.TRADE_ORDER_ACTIVITY, Pair(Constant.ROUTE_KEY_ARG, TradeOrderType.WAIT_MATCH))
        }
        requireView().findViewById<AppCompatTextView>(R.id.myRecordBtn).click {
            navigationActivity(TransactionPath.TRADE_ORDER_FINISH_ACTIVITY, Pair(Constant.ROUTE_KEY_ARG, TradeOrderType.WAIT_FINISH))
        }
    }

    override fun onResume() {
        super.onResume()
        // Data is reloaded each time the fragment comes back to the foreground.
        getData()
    }

    fun getData(){
        viewModel.getTransactionTopData()
        viewModel.getTransactionLineData()
    }

    override fun onPause() {
        super.onPause()
        // Flipping stays stopped after a pause until new top data arrives and initFlipperData
        // restarts it.
        if (requireView().findViewById<ViewFlipper>(R.id.mFlipper).isFlipping) {
            requireView().findViewById<ViewFlipper>(R.id.mFlipper).stopFlipping()
        }
    }

    /**
     * 初始化 ViewFlipper 数据
     */
    private fun initFlipperData(list: List<NoticeBean>?) {
        // Old notice views are cleared first so repeated top-data updates don't stack duplicates;
        // a null or empty list leaves the flipper empty and stopped.
        requireView().findViewById<ViewFlipper>(R.id.mFlipper).removeAllViews()
        if (list == null || list.isEmpty()) {
            requireView().findViewById<ViewFlipper>(R.id.mFlipper).stopFlipping()
            return
        }
        // Nothing is added while the fragment has no context.
        context?.let {
            list.forEach { it2 ->
                val textView = TextView(it)
                textView.id = View.generateViewId()
                textView.text = it2.content
                val layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER_VERTICAL
                )
                textView.textSize = 13f
                textView.gravity = Gravity.CENTER_VERTICAL
                textView.setTextColor(getCompatColor(R.color.white))
                requireView().findViewById<ViewFlipper>(R.id.mFlipper).addView(textView, layoutParams)
            }
            // A single notice is shown without moving; flipping only runs with two or more.
            if (list.size > 1){
                requireView().findViewById<ViewFlipper>(R.id.mFlipper).startFlipping()
            } else {
                if (requireView().findViewById<ViewFlipper>(R.id.mFlipper).isFlipping) {
                    requireView().findViewById<ViewFlipper>(R.id.mFlipper).stopFlipping()
                }
            }
        }
    }
}
