/*
 * Drives a prize-wheel screen. On start it puts two winning-record pages into a tabbed ViewPager2
 * and subscribes to the view model's page data, prize list, draw result and notice list, then
 * requests page data and prizes. Page data fills the balance and cost texts and the notice
 * flipper, while the prize list feeds the RouletteDrawView and ends the pull-to-refresh. Tapping
 * start opens a confirm dialog whose submit requests a draw, and the draw result spins the wheel,
 * refreshes data and shows a result dialog. The cost and balance fields are written by the
 * page-data observer and read by the start dialog.
 */
package com.sysarel.property.activity

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.sysarel.appcore.adapter.CustomFragmentStateAdapter
import com.sysarel.appcore.base.BaseVMActivity
import com.sysarel.appcore.bean.NoticeBean
import com.sysarel.appcore.constant.Constant
import com.sysarel.appcore.route.bean.WebMessageBean
import com.sysarel.appcore.route.navigationActivity
import com.sysarel.appcore.route.path.MessagePath
import com.sysarel.appcore.ui.BaseTitleBar
import com.sysarel.appcore.ui.RouletteDrawView
import com.sysarel.appcore.utils.bindTabLayoutMediator
import com.sysarel.appcore.utils.click
import com.sysarel.appcore.utils.doubleTo
import com.sysarel.appcore.utils.getCompatColor
import com.sysarel.appcore.utils.getDouble_2
import com.sysarel.appcore.utils.onFinish
import com.sysarel.appcore.utils.setBackListener
import com.sysarel.appcore.utils.showToast
import com.sysarel.property.R
import com.sysarel.property.bean.GamePrizeBean
import com.sysarel.property.dialog.WheelEndDialog
import com.sysarel.property.dialog.WheelStartDialog
import com.sysarel.property.fragment.WinningRecordFragment
import com.sysarel.property.vm.PropertyViewModel

class WheelActivity : BaseVMActivity<PropertyViewModel>() {
    private var mFragmentAdapter: CustomFragmentStateAdapter<WinningRecordFragment>? =
        null
    /**
     * Tab titles, matched by index to the two fragments added in initData; the list size also sets
     * offscreenPageLimit.
     */
    private val mTitleText by lazy { arrayListOf("中奖记录", "我的记录") }
    /**
     * Filled from resultGamePrizes and handed to the wheel; when a spin ends, the drawn prizeId is
     * looked up in this list by id.
     */
    private val prizes = mutableListOf<GamePrizeBean>()
    /**
     * These four strings stay at "0.00" until the first page data arrives, and they are passed
     * unchanged to WheelStartDialog.
     */
    private var rccCost = "0.00"
    private var rccTotalNum = "0.00"
    private var pointCost = "0.00"
    private var pointTotalNum: String = "0.00"
    /**
     * Set in onDestroy so that a spin ending after destruction opens no result dialog.
     */
    private var isDestroy=false
    override fun getLayoutResId(): Int = R.layout.activity_wheel

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
        val titleBar = findViewById<BaseTitleBar>(R.id.titleBar)
        titleBar.centerTextView.setTextColor(ContextCompat.getColor(this, R.color.white))
    }

    override fun initData() {
        mFragmentAdapter = CustomFragmentStateAdapter(this)
        val fragments =
            arrayListOf(
                WinningRecordFragment.newInstance(WinningRecordFragment.ALL_WINNING_RECORD),
                WinningRecordFragment.newInstance(WinningRecordFragment.MY_WINNING_RECORD)
            )
        // The non-null assertion holds because the adapter is assigned two lines above.
        mFragmentAdapter!!.setNewData(fragments)
        findViewById<ViewPager2>(R.id.mViewPager).apply {
            adapter = mFragmentAdapter
            // A limit of 2 keeps both record pages alive, so refreshData can reach the current
            // page's fragment.
            offscreenPageLimit = mTitleText.size
        }

        findViewById<ViewPager2>(R.id.mViewPager).bindTabLayoutMediator(
            findViewById(R.id.mTabLayout)
        ) { tab, position ->
            if (mTitleText.size > position && position >= 0) {
                tab.text = mTitleText[position]
            }
        }

        viewModel.resultGamePageData.observe(this) { bean ->
            rccCost = bean?.rccCost.getDouble_2()
            // Unlike the other three values, the point cost is taken as it stands, without
            // two-decimal formatting.
            pointCost = bean?.pointCost ?: ""
            rccTotalNum = bean?.useCoin.doubleTo(2)
            pointTotalNum = bean?.usePoint.doubleTo(2)
            findViewById<TextView>(R.id.rccNumTv)?.text = rccTotalNum
            findViewById<TextView>(R.id.volumeNumTv)?.text = pointTotalNum
            findViewById<TextView>(R.id.startRccNumTv)?.text = "$rccCost RCC"
            findViewById<TextView>(R.id.startVolumeNumTv)?.text = "${pointCost}张入场券"

            //公告
            initFlipperData(bean?.noticeList?.toMutableList())
        }
        viewModel.resultGamePrizes.observe(this) { list ->
            prizes.clear()
            prizes.addAll(list)
            findViewById<RouletteDrawView>(R.id.rouletteDrawView)?.setMenuDataList(prizes)
            findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.onFinish(true)
        }

        // The wheel spins to the drawn prizeId, or to an empty id when it is null, and the block
        // runs once the animation ends.
        viewModel.resultGamePushDraw.observe(this) { bean ->
            findViewById<RouletteDrawView>(R.id.rouletteDrawView).startRoulettePrizeAnimator(bean.prizeId
                    ?: "") {
                // Data is refreshed whether or not a matching prize is found, but the result
                // dialog needs a match.
                val menuBean = prizes.firstOrNull { it.id == bean.prizeId }
                refreshData()
                if (menuBean == null) {
                    showToast("未找到对应奖项")
                    return@startRoulettePrizeAnimator
                }
                showWheelEndDialog(menuBean)
                viewModel.getGamePageData()
            }
        }
        // The first notice's content opens as the rules page on the message details screen; a null
        // or empty list does nothing.
        viewModel.noticeListData.observe(this) { list ->
            if (!list.isNullOrEmpty())
                navigationActivity(MessagePath.MESSAGE_DETAILS,
                    Pair(
                        Constant.ROUTE_KEY_ARG, WebMessageBean(
                            content = list[0].noticeContent, title = "幸运转规则"
                        )
                    )
                )
        }

        getNetworkData()
    }

    override fun setListener() {
        super.setListener()
        findViewById<BaseTitleBar>(R.id.titleBar).setBackListener(this)
        findViewById<BaseTitleBar>(R.id.titleBar).rightCustomView.click {
            // The title bar's right view loads the notice list, and the noticeListData observer
            // then opens the rules.
            viewModel.getNoticeList(2)
        }
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            refreshData()
        }
        findViewById<ImageView>(R.id.startBtn).click {
            val rouletteDrawView = findViewById<RouletteDrawView>(R.id.rouletteDrawView)
            // state 1: the wheel is still spinning
            if (rouletteDrawView.state == 1) return@click
            // The dialog shows the costs and balances from the last page data, and its submit
            // value goes to getGamePushDraw, whose result reaches the resultGamePushDraw observer.
            WheelStartDialog.Builder(this)
                .setRccCost(rccCost)
                .setPointCost(pointCost)
                .setRccTotalNum(rccTotalNum)
                .setPointTotalNum(pointTotalNum)
                .setOnSubmitClick {
                    viewModel.getGamePushDraw(it)
                }?.show()
        }
    }

    /**
     * Reloads page data and prizes, then refreshes only the fragment on the visible tab.
     */
    private fun refreshData() {
        getNetworkData()
        val fragment =
            mFragmentAdapter?.fragmentList?.get(findViewById<ViewPager2>(R.id.mViewPager).currentItem)
        fragment?.onRefresh()
    }

    private fun getNetworkData() {
        viewModel.getGamePageData()
        viewModel.getGamePrizePotions()
    }

    override fun onResume() {
        super.onResume()
        // The wheel's lamp animation restarts each time the screen resumes.
        findViewById<RouletteDrawView>(R.id.rouletteDrawView).startRouletteLampAnimator()
    }

    override fun onDestroy() {
        // Wheel animators are released and notice flipping is stopped before the destroyed flag is
        // set.
        findViewById<RouletteDrawView>(R.id.rouletteDrawView).releaseAnimator()
        if (findViewById<ViewFlipper>(R.id.mFlipper).isFlipping) findViewById<ViewFlipper>(R.id.mFlipper)?.stopFlipping()
        isDestroy=true
        super.onDestroy()
    }

    private fun initFlipperData(list: MutableList<NoticeBean>?) {
        // Old notice views are removed first so that repeated page data does not stack duplicates.
        findViewById<ViewFlipper>(R.id.mFlipper).removeAllViews()
        if (list.isNullOrEmpty()) {
            findViewById<View>(R.id.noticeBgView)?.visibility = View.GONE
            findViewById<ImageView>(R.id.iconNotice)?.visibility = View.GONE
            findViewById<ViewFlipper>(R.id.mFlipper)?.visibility = View.GONE
            findViewById<ViewFlipper>(R.id.mFlipper)?.stopFlipping()
            return
        }
        findViewById<View>(R.id.noticeBgView)?.visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iconNotice)?.visibility = View.VISIBLE
        findViewById<ViewFlipper>(R.id.mFlipper)?.visibility = View.VISIBLE
        list.forEach {
            val tvi = TextView(this)
            tvi.id = View.generateViewId()
            tvi.text = it.content
            // A value of -1 means MATCH_PARENT for both width and height, so each notice fills the
            // flipper.
            val lp = FrameLayout.LayoutParams(-1, -1, Gravity.CENTER_VERTICAL)
            tvi.textSize = 13f
            tvi.gravity = Gravity.CENTER
            tvi.setTextColor(getCompatColor(R.color.white))
            findViewById<ViewFlipper>(R.id.mFlipper).addView(tvi, lp)
        }
        // The flipper only flips with two or more notices, and a single notice stays static.
        if (list.size > 1) findViewById<ViewFlipper>(R.id.mFlipper).startFlipping()
        else {
            if (findViewById<ViewFlipper>(R.id.mFlipper).isFlipping)
                findViewById<ViewFlipper>(R.id.mFlipper).stopFlipping()
        }
    }

    private fun showWheelEndDialog(menuBean: GamePrizeBean) {
        // Nothing is shown once the activity is destroyed, and the record button switches the
        // pager to the second tab, which holds the user's own records.
        if (!isDestroy)WheelEndDialog.Builder(this).setMenuData(menuBean)
            ?.setOpenMyRecordClick {
                findViewById<ViewPager2>(R.id.mViewPager)?.setCurrentItem(1)
            }
            ?.show()
    }
}
