/*
 * Lists ad-based tasks in two lists and, when a task's button is tapped, plays a rewarded video or
 * a timed news-reading ad, then reports completion to the view model. The base adapter gets one
 * row with id 1, and the second RecyclerView gets rows with ids 3 and 2. All three rows are copies
 * of the one bean that adTaskCount emits. Each load requests task counts and account points. A
 * finished task emits finishAdTaskResult, which shows a toast and refreshes, and onResume also
 * refreshes so counts update after an ad.
 */
package com.ixteren.advertising.activity

import android.os.Bundle
import android.util.Log
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.kc.openset.OSETNews
import com.kc.openset.OSETNewsListener
import com.kc.openset.OSETRewardVideo
import com.kc.openset.OSETVideoListener
import com.sysarel.appcore.base.BaseListActivity
import com.sysarel.appcore.ui.BaseTitleBar
import com.sysarel.appcore.utils.getDouble_2
import com.sysarel.appcore.utils.showToast
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import com.ixteren.advertising.R
import com.ixteren.advertising.adapter.FoundTaskAdapter
import com.ixteren.advertising.bean.AdTaskBean
import com.ixteren.advertising.vm.AdTaskModel

class AdTaskActivity : BaseListActivity<AdTaskBean, AdTaskModel>() {

    override fun getLayoutResId(): Int = R.layout.activity_ad_task

    override fun getAdapter() = FoundTaskAdapter(mutableListOf())

    /**
     * Kept apart from mAdapter, so its rows and click handling are separate; it is created lazily
     * on first use in setListener.
     */
    private val ticketTaskAdapter: FoundTaskAdapter by lazy { FoundTaskAdapter(mutableListOf()) }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        val titlebar = findViewById<BaseTitleBar>(R.id.titlebar)
        titlebar.setListener { view, action, extra ->
            if (action == CommonTitleBar.ACTION_LEFT_BUTTON)
                onBackPressed()
        }
    }

    override fun setListener() {
        super.setListener()
        // Only btn_1 is handled, and the video starts only while finishNum is below taskNum, so a
        // task at its limit ignores taps.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            val data = adapter.data[position] as AdTaskBean
            when (view.id) {
                R.id.btn_1 -> {
                    if (data.finishNum < data.taskNum)
                        showRewardVideo(data.id)
                }
            }
        }

        ticketTaskAdapter.setOnItemChildClickListener { adapter, view, position ->
            val data = adapter.data[position] as AdTaskBean
            when (view.id) {
                R.id.btn_1 -> {
                    // Each id set in initData checks its own counters: id 2 uses
                    // finishNum2/taskNum2 and opens the news ad, and id 3 uses finishNum3/taskNum3
                    // and plays a video. Any other id does nothing.
                    when (data.id) {
                        2 -> {
                            if (data.finishNum2 < data.taskNum2)
                                showReadAd(data.id)
                        }

                        3 -> {
                            if (data.finishNum3 < data.taskNum3)
                                showRewardVideo(data.id)
                        }
                    }

                }
            }
        }

        // A RecyclerView lays out no rows without a layout manager.
        findViewById<RecyclerView>(R.id.recyclerView2).run {
            layoutManager = LinearLayoutManager(this@AdTaskActivity)
        }
        findViewById<RecyclerView>(R.id.recyclerView2).run {
            adapter = ticketTaskAdapter
        }
    }

    override fun initData() {
        viewModel.adTaskCount.observe(this) {
            it ?: return@observe
            // The row's id is changed only on a copy, which leaves the emitted bean unchanged for
            // the copies made below.
            it.copy().run {
                id = 1
                onSuccessList(mutableListOf(this), false)
            }
            // For example, with finishNum3=1 and taskNum3=3, the id 3 row stays tappable until two
            // more videos finish.
            val videoTaskBean = it.copy()
            videoTaskBean.id = 3
            val newsTaskBean = it.copy()
            newsTaskBean.id = 2
            ticketTaskAdapter.setNewInstance(mutableListOf(videoTaskBean, newsTaskBean))
        }

        viewModel.userAccountData.observe(this) {
            it ?: return@observe
            findViewById<TextView>(R.id.tv_contribution).text =
                it.usePoint.getDouble_2()
        }
        // Refreshing after each report reloads the counters that gate the buttons.
        viewModel.finishAdTaskResult.observe(this) {
            showToast(it)
            onRefresh()
        }
    }

    /**
     * The paging arguments are ignored, and every load fetches the full counts and account data
     * again.
     */
    override fun onLoadData(isRefresh: Boolean, pagerNumber: Int) {
        viewModel.getAdTaskCount()
        viewModel.getAccountBean()

    }

    override fun onResume() {
        super.onResume()
        onRefresh()
    }

    private fun showRewardVideo(taskId: Int) {
        // The ad is shown only from onLoad, once loading succeeds; a failed load ends in onError
        // instead.
        OSETRewardVideo.getInstance().load(this, "YOUR_OSET_REWARD_VIDEO_ID", object : OSETVideoListener{
            override fun onLoad() {
                OSETRewardVideo.getInstance().showRewardAd(this@AdTaskActivity);
            }

            override fun onVideoStart() {
                Log.e("RewardVideo", "onVideoStart---");
            }

            override fun onReward(key: String) {
                Log.e("RewardVideo", "onReward---key:$key");
                // The task id is passed twice, so id 1 reports (1, 1) and id 3 reports (3, 3).
                viewModel.finishAdTask(taskId,taskId)
            }

            override fun onShow() {
                Log.e("RewardVideo", "onShow---");
            }

            override fun onError(code: String, message: String) {
                Log.e("RewardVideo", "error: code:$code----message:$message");
                // The SDK's error message is shown to the user.
                showToast("广告报错：$message")
            }

            override fun onClick() {
                Log.e("RewardVideo", "onClick---");
            }

            override fun onClose(key: String) {
                Log.e("RewardVideo", "onClose---key:$key");
                // The shared instance is released on close, and the next call loads again.
                OSETRewardVideo.getInstance().destory();
            }

            override fun onVideoEnd(key: String) {
                Log.e("RewardVideo", "onVideoEnd---key:$key");
            }
        })
    }

    private fun showReadAd(taskId: Int) {
        // The shared news instance is configured before each showNews call.
        OSETNews.getInstance().setVerfiy(true)
        OSETNews.getInstance().setInsertId("YOUR_OSET_INSERT_ID");
        OSETNews.getInstance().setBannerId("YOUR_OSET_BANNER_ID");
        OSETNews.getInstance().showNews(
            this,
            "YOUR_OSET_NEWS_ID",
            "", 30, 2,
            object : OSETNewsListener {
                override fun onTimeOver(key: String?) {
                    // Completion is reported only when the SDK passes a non-null key, as (0,
                    // taskId), which is (0, 2) for the news row.
                    if (key != null)
                        viewModel.finishAdTask(0, taskId)
                }

                override fun onClose() {
                }
            })
    }
}
