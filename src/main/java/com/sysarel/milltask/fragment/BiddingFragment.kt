/*
 * Shows a paged list of group entries under a header with totals, a rotating notice strip and an
 * optional notice dialog. onLoadData asks the view model for data, and the observers set up in
 * initData write each result into views or pass list pages to onSuccessList. A one-second RxJava
 * timer, started in onResume and disposed in onPause, calls upDatacCountDown on the main thread.
 * That method refreshes only the countdown views of rows between firstItemPosition and
 * lastItemPosition. Those positions are recomputed after each list load and whenever scrolling
 * becomes idle, and ticks are skipped while the list is moving.
 */
package com.sysarel.milltask.fragment

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.ViewFlipper

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sysarel.appcore.base.BaseListFragment
import com.sysarel.appcore.constant.Constant
import com.sysarel.appcore.route.navigationActivity
import com.sysarel.appcore.route.path.TaskPath
import com.sysarel.appcore.ui.BaseTitleBar
import com.sysarel.appcore.utils.getCompatColor
import com.sysarel.appcore.utils.getDouble_2
import com.sysarel.appcore.utils.getDouble_4
import com.sysarel.appcore.utils.loadHeadImage
import com.sysarel.appcore.utils.click
import com.sysarel.appcore.utils.toTimeStr
import com.sysarel.milltask.R
import com.sysarel.milltask.bean.GroupBean
import com.sysarel.milltask.bean.GroupMemberBean
import com.sysarel.milltask.bean.GroupNoticeBean
import com.sysarel.milltask.dialog.JoinGroupDialog
import com.sysarel.milltask.vm.TaskViewModel
import com.sysarel.milltask.widget.CountDownView

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

/**
 *  挖矿页面
 */
class BiddingFragment : BaseListFragment<GroupBean, TaskViewModel>() {
    override fun getLayoutRes() = R.layout.fragment_bidding
    override fun getAdapter() = BiddingAdapter()
    /**
     * A refresh also requests the header totals, the account balance and the group notice, while
     * later pages request only the next slice of the group list.
     */
    override fun onLoadData(isRefresh: Boolean, pagerNumber: Int) {
        if (isRefresh) {
            viewModel.getTopData()
            viewModel.getAccountBean()
            viewModel.getGroupNotice()
        }
        viewModel.getGroupList(pagerNumber, pageSize)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setTopGifImage()
    }

    override fun initData() {
        super.initData()

        viewModel.resultTopData.observe(this) {
            requireView().findViewById<TextView>(R.id.tv_group_amount).text = it.groupAmount
            requireView().findViewById<AppCompatTextView>(R.id.tv_value).text = it.totalProfile.getDouble_4()
            initFlipperData(it.notice)
        }
        viewModel.userAccountData.observe(this) {
            requireView().findViewById<TextView>(R.id.tv_has_num).text = "可用SUT：${it.useDus.getDouble_4()}"
        }
        // Besides filling the list, this updates the group count label from the page's total and
        // re-reads the visible range once the new rows exist.
        viewModel.resultGroupList.observe(this) {
            requireView().findViewById<TextView>(R.id.tv_group_num).text = "${it.total}组"
            onSuccessList(it.records, it.hasNextPage)
            // Posting delays the position read until the RecyclerView has laid out the new rows.
            // Read immediately, the range would still describe the old rows, and the timer would
            // tick the wrong countdowns until the next scroll.
            requireView().findViewById<RecyclerView>(R.id.recyclerview).post {
                lastItemPosition = getLastItemPosition()
                firstItemPosition = getFirstItemPosition()
            }
        }
        // Every notice result opens a new dialog, so each delivery of this data shows one.
        viewModel.resultGroupNotice.observe(this) {
            showGroupNoticeDialog(it)
        }
    }

    override fun setListener() {
        super.setListener()
        requireView().findViewById<BaseTitleBar>(R.id.titlebar).getRightCustomView().click {
            navigationActivity(TaskPath.MY_MINING_ACTIVITY)
        }
        requireView().findViewById<TextView>(R.id.btn_open_group).click {
            navigationActivity(TaskPath.MILL_MALL_ACTIVITY)
        }

        requireView().findViewById<RecyclerView>(R.id.recyclerview).apply {
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // 检查当前滚动状态
                    this@BiddingFragment.scrollState = newState
                    // While the list is dragging or settling, the visible range is left unchanged
                    // and is recomputed only once the state is idle.
                    when (scrollState) {
                        RecyclerView.SCROLL_STATE_SETTLING,
                        RecyclerView.SCROLL_STATE_DRAGGING,
                        -> {
                            return
                        }
                    }
                    lastItemPosition = getLastItemPosition()
                    firstItemPosition = getFirstItemPosition()
                }
            })
        }
    }

    /**
     * 列表滚动状态
     */
    private var scrollState: Int = RecyclerView.SCROLL_STATE_IDLE

    /**
     * 最后一个可见条目
     */
    private var lastItemPosition = 0

    /**
     * 第一个可见条目
     */
    private var firstItemPosition = 0


    /**
     * 获取列表最后可见条目
     */
    fun getLastItemPosition(): Int {
        // Returns 0 when the layout manager is missing or is not a LinearLayoutManager. On an
        // empty list, findLastVisibleItemPosition returns RecyclerView.NO_POSITION (-1), which
        // matches no data index.
        var layoutManger: RecyclerView.LayoutManager? =
            requireView().findViewById<RecyclerView>(R.id.recyclerview)?.layoutManager
        return if (layoutManger is LinearLayoutManager) {
            //获取最后一个可见的ItemPosition
            layoutManger.findLastVisibleItemPosition()
        } else {
            0
        }
    }

    /**
     * 获取列表第一个可见条目
     */
    fun getFirstItemPosition(): Int {
        // Same fallback as getLastItemPosition: 0 for a non-linear or missing layout manager, and
        // -1 when nothing is visible.
        var layoutManger: RecyclerView.LayoutManager? =
            requireView().findViewById<RecyclerView>(R.id.recyclerview)?.layoutManager
        return if (layoutManger is LinearLayoutManager) {
            //获取第一个可见的ItemPosition
            layoutManger.findFirstVisibleItemPosition()
        } else {
            0
        }
    }

    /**
     * 倒计时
     */
    private fun upDatacCountDown() {
        // Ticks that arrive during a drag or fling are dropped, so no countdown views are redrawn
        // while rows are moving.
        when (scrollState) {
            RecyclerView.SCROLL_STATE_SETTLING,
            RecyclerView.SCROLL_STATE_DRAGGING,
            -> {
                return
            }
        }
        // The data index is compared with the stored visible range. With firstItemPosition 2 and
        // lastItemPosition 5, only items 2 to 5 get setTimeRemaining, and items whose
        // countDownView has not been bound yet are skipped.
        mAdapter.data.forEachIndexed { index, item ->
            if (firstItemPosition <= index && lastItemPosition >= index)
                item.countDownView?.setTimeRemaining()
        }
    }

    /**
     * 开启定时任务
     */
    private fun startTimingTask() {
        // interval emits 0, 1, 2 and so on once per second, and the values are ignored.
        // onSubscribe keeps the Disposable so that stopTimingTask can cancel this timer, which
        // lets the onResume and onPause pairing keep a single timer running.
        Observable.interval(1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Long> {
                override fun onSubscribe(d: Disposable) {
                    mDisposable = d
                }

                override fun onNext(t: Long) {
                    upDatacCountDown()
                }

                override fun onError(e: Throwable) {

                }

                override fun onComplete() {

                }

            })
    }

    /**
     * 取消定时任务
     */
    private fun stopTimingTask() {
        // mDisposable is null before the first start, and disposing is skipped when the timer is
        // already disposed.
        if (mDisposable != null && !mDisposable!!.isDisposed) {
            mDisposable?.dispose()
        }
    }

    private var mDisposable: Disposable? = null

    private fun setTopGifImage() {
    }

    inner class UserHeadAdapter : BaseQuickAdapter<GroupMemberBean, BaseViewHolder>(R.layout.item_join_group_user) {
        override fun convert(holder: BaseViewHolder, item: GroupMemberBean) {
            // The mark over an avatar is visible only for members whose groupRole is 1.
            holder.setVisible(R.id.tv_head_mark, item.groupRole == 1)
            holder.loadHeadImage(R.id.iv_user_head, item.headImg)
        }
    }

    inner class BiddingAdapter : BaseQuickAdapter<GroupBean, BaseViewHolder>(R.layout.item_join_group) {
        override fun convert(holder: BaseViewHolder, item: GroupBean) {
            // The avatar strip, the remaining-seat text with its progress bar, and the countdown
            // are set before the plain text fields and the join button.
            setUserHeadList(holder, item)
            setResidueNumText(holder, item)
            setCountDownView(holder, item)
            holder.setText(R.id.tv_group_num, "${item.groupNum}人团")
                .setText(R.id.tv_price, item.machinePrice.getDouble_2())
                .setText(R.id.tv_name, item.machineName)
                .setText(R.id.tv_end_time, "截止：${item.endTime.toTimeStr()}")
            // The join button opens the group detail screen and passes this item's id under
            // Constant.ROUTE_KEY_ARG.
            holder.getView<View>(R.id.btn_join_group).click {
                this@BiddingFragment.navigationActivity(
                    TaskPath.GROUP_INFO_ACTIVITY,
                    Constant.ROUTE_KEY_ARG to item.id
                )
            }
        }

        /**
         * 设置剩余人数文本
         */
        private fun setResidueNumText(holder: BaseViewHolder, item: GroupBean) {
            // A null member list counts as zero joined. For example, groupNum 5 with 3 members
            // gives residueNum 2, and the progress bar shows 3 of 5.
            val residueNum = item.groupNum - (item.groupAdds?.size ?: 0)

            // 进度条
            holder.getView<ProgressBar>(R.id.progress_layout).apply {
                max = item.groupNum
                progress = item.groupAdds?.size ?: 0
            }

            val string = "仅剩${residueNum}个名额"
            val spanStr = SpannableString(string)
            // The span runs from index 2 to length minus 3, skipping the two leading characters
            // and the three trailing ones, so only the number is coloured. For "仅剩2个名额" (length
            // 6), the span covers index 2 only.
            spanStr.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(context!!, R.color.text_highlight_color)),
                2,
                string.length - 3,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            holder.setText(R.id.tv_residue_num, spanStr)
        }

        /**
         * 设置团人员列表
         */
        private fun setUserHeadList(holder: BaseViewHolder, item: GroupBean) {
            // Each bind creates a new horizontal layout manager and a new UserHeadAdapter for the
            // nested avatar list. Nested scrolling is off so that this inner list does not take
            // part in the outer list's scrolling.
            val recyclerView = holder.getView<RecyclerView>(R.id.rv_user_head)
            recyclerView.isNestedScrollingEnabled = false
            recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            val adapter = UserHeadAdapter()
            adapter.setList(item.groupAdds)
            recyclerView.adapter = adapter
        }

        /**
         * 倒计时
         */
        private fun setCountDownView(holder: BaseViewHolder, item: GroupBean) {
            val countDownView = holder.getView<CountDownView>(R.id.countDownView)
            // The countdown is configured from the item's createTime and endTime on every bind.
            countDownView.setStartAndEndTimeStr(item.createTime, item.endTime)
            // The item keeps a reference to the view that is currently showing it, which is how
            // upDatacCountDown reaches the view from the data list.
            if (item.countDownView == null || item.countDownView != countDownView) {
                item.countDownView = countDownView
            }
        }
    }


    /**
     * 初始化顶部文字广播数据
     */

    private fun initFlipperData(list: List<String>?) {
        // Earlier messages are removed first so that repeated header results do not pile up inside
        // the flipper.
        requireView().findViewById<ViewFlipper>(R.id.mFlipper).removeAllViews()
        if (list.isNullOrEmpty()) {
            requireView().findViewById<ViewFlipper>(R.id.mFlipper).stopFlipping()
            return
        }
        context?.let {
            for (s in list) {
                val textView = TextView(it)
                textView.id = View.generateViewId()
                textView.text = s
                val mFlipperParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER_VERTICAL
                )
                textView.textSize = 13f
                textView.gravity = Gravity.CENTER
                textView.setTextColor(getCompatColor(R.color.text_default_color))
                requireView().findViewById<ViewFlipper>(R.id.mFlipper).addView(textView, mFlipperParams)
            }
            // Only more than one message rotates, and a single message stays fixed, with any
            // rotation still running being stopped.
            if (list.size > 1) {
                requireView().findViewById<ViewFlipper>(R.id.mFlipper).startFlipping()
            } else {
                if (requireView().findViewById<ViewFlipper>(R.id.mFlipper).isFlipping) {
                    requireView().findViewById<ViewFlipper>(R.id.mFlipper).stopFlipping()
                }
            }

        }
    }

    /**
     * 弹出公告内容
     */
    private fun showGroupNoticeDialog(notice: GroupNoticeBean) {
        activity?.let {
            // Each content line is followed by "<br/>", so ["a","b"] becomes "a<br/>b<br/>". A
            // null content list leaves the message empty.
            var message = ""
            notice.content?.forEach {
                message += "$it<br/>"
            }
            JoinGroupDialog
                .Builder(it)
                .setSucceed(
                    notice.status == 1,
                    notice.title,
                    notice.brief,
                    message
                )
                .setOnSubmitClick {
                    // Submitting the dialog reports the notice as confirmed through the view
                    // model.
                    viewModel.confirmGroupNotice()
                }
                .create()
                .show()
        }
    }

    override fun onResume() {
        super.onResume()
        // The list is refreshed on every return to the screen, and a new timer is started to match
        // the one disposed in onPause.
        onRefresh()
        startTimingTask()
    }

    override fun onPause() {
        super.onPause()
        // The timer and the flipper are stopped while the fragment is not in the foreground, and
        // onResume restarts the timer.
        stopTimingTask()
        if (requireView().findViewById<ViewFlipper>(R.id.mFlipper).isFlipping) {
            requireView().findViewById<ViewFlipper>(R.id.mFlipper).stopFlipping()
        }
    }
}
