/*
 * Shows the shop home screen: a two-column goods grid under a header with a banner, notice
 * flipper, sign-in counter and shortcut entries. A refresh asks the view model for the home data,
 * and GoodsHomeObserver fills the header and list from it. Some shortcuts navigate directly;
 * others request a config flag or notice list, and the observers set up in initData then navigate
 * or show a toast. A sign-in result triggers another refresh, and an error just ends the refresh
 * animation.
 */
package com.sysarel.shop.fragment

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import com.sysarel.appcore.base.BaseListFragment
import com.sysarel.appcore.bean.NoticeBean
import com.sysarel.appcore.constant.Constant
import com.sysarel.appcore.route.bean.WebMessageBean
import com.sysarel.appcore.route.navigationActivity
import com.sysarel.appcore.route.path.AdTaskPath
import com.sysarel.appcore.route.path.MessagePath
import com.sysarel.appcore.route.path.PropertyPath
import com.sysarel.appcore.route.path.ShopPath
import com.sysarel.appcore.route.path.TaskPath
import com.sysarel.appcore.route.path.UserPath
import com.sysarel.appcore.utils.click
import com.sysarel.appcore.utils.getCompatColor
import com.sysarel.appcore.utils.showToast
import com.sysarel.shop.R
import com.sysarel.shop.activity.MySignInActivity
import com.sysarel.shop.adapter.GoodsAdapter
import com.sysarel.shop.bean.GoodBean
import com.sysarel.shop.vm.ShopViewModel
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class HomeShopFragment : BaseListFragment<GoodBean, ShopViewModel>() {

    override fun getLayoutRes(): Int = R.layout.fragment_home_shop1

    override fun newLayoutManager(): GridLayoutManager {
        return GridLayoutManager(context, 2)
    }

    override fun getAdapter(): GoodsAdapter =
            GoodsAdapter(R.layout.item_good, emptyList())

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // The title font is read from the app's assets on each initView.
        requireView().findViewById<TextView>(R.id.tv_title).typeface =
                Typeface.createFromAsset(context?.assets, "FZXBSJ.ttf")
    }

    override fun initData() {
        // The first notice of the list holds the sign-in rules
        viewModel.noticeListData.observe(this, Observer {
            // A null or empty list opens nothing; only element 0 is shown, under a fixed title.
            if (!it.isNullOrEmpty()) {
                navigationActivity(MessagePath.MESSAGE_DETAILS, Constant.ROUTE_KEY_ARG to WebMessageBean(content = it[0].noticeContent, title = "签到规则"))
            }
        })

        viewModel.selectIndexData.observe(this, GoodsHomeObserver(this))

        viewModel.resultErr.observe(this, Observer {
            // Errors only stop the pull-to-refresh animation; nothing is shown to the user here.
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
        })

        viewModel.signResult.observe(this, Observer {
            // A sign-in result reloads the home data, so the sign-in day count shown by
            // GoodsHomeObserver is updated.
            onRefresh()
        })

        viewModel.configData.observe(this, Observer {
            if (it != null) {
                // Any data other than "1" counts as closed: data "0" with tag loan_status shows
                // the toast and returns before navigating.
                if (it.data != "1") {
                    showToast("即将开放,敬请期待！")
                    return@Observer
                }
                when (it.tag) {
                    "loan_status" -> {
                        navigationActivity(PropertyPath.SUPPORT_FUND)
                    }
                    "wager_status" -> {
                        showToast("暂未开放，敬请期待！")
                    }
                }
            }
        })
        // Load-more is switched off; onLoadData always fetches the same home data and ignores its
        // page number.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
    }

    fun initFlipperData(list: List<NoticeBean>?) {
        // Old notice views are removed first so repeated updates don't stack duplicates; with no
        // notices the flipper stays empty and stopped.
        requireView().findViewById<ViewFlipper>(R.id.mFlipper).removeAllViews()
        if (list.isNullOrEmpty()) {
            requireView().findViewById<ViewFlipper>(R.id.mFlipper).stopFlipping()
            return
        }
        context?.let {
            list?.forEach { data ->
                val textView = TextView(it)
                textView.id = View.generateViewId()
                // A null notice still adds an empty text view, which keeps one page per list
                // entry.
                data?.apply {
                    textView.text = content
                }

                val params = FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER_VERTICAL)
                textView.textSize = 13f
                textView.gravity = Gravity.CENTER_VERTICAL
                textView.setTextColor(getCompatColor(R.color.text_default_color))

                textView.click {
                }

                requireView().findViewById<ViewFlipper>(R.id.mFlipper).addView(textView, params)
            }
            // Flipping starts only with two or more pages; with a single notice a running flipper
            // is stopped so that page stays still.
            if (list?.size ?: 0 > 1) {
                requireView().findViewById<ViewFlipper>(R.id.mFlipper).startFlipping()
            } else {
                if (requireView().findViewById<ViewFlipper>(R.id.mFlipper).isFlipping) {
                    requireView().findViewById<ViewFlipper>(R.id.mFlipper).stopFlipping()
                }
            }
        }
    }

    override fun onLoadData(isRefresh: Boolean, pagerNumber: Int) {
        viewModel.getSelectIndexData()
    }

    override fun lazyLoadData() {
        super.lazyLoadData()
        // Data is fetched only once the fragment is lazily loaded, by starting a refresh.
        onRefresh()
    }

    override fun setListener() {
        super.setListener()
        // The grid position indexes mAdapter.data, and the clicked GoodBean goes to the detail
        // screen as the route argument.
        mAdapter.setOnItemClickListener { adapter, view, i ->
            navigationActivity(ShopPath.GOOD_DETAIL_ACTIVITY, Constant.ROUTE_KEY_ARG to mAdapter.data[i])
        }

        requireView().findViewById<ImageView>(R.id.iv_loot_btn).click {
            startActivity(Intent(context, MySignInActivity::class.java))
        }

        requireView().findViewById<TextView>(R.id.iv_goods_detail).click {
            navigationActivity("/Shop/GoodsClassifyActivity", Constant.ROUTE_KEY_ARG to 1)
        }

        requireView().findViewById<LinearLayout>(R.id.ll_xingyuntiao).click {
            navigationActivity(PropertyPath.WHEEL_ACTIVITY)
        }

        requireView().findViewById<LinearLayout>(R.id.ll_juheqi).click {
            navigationActivity(TaskPath.MILL_MALL_ACTIVITY)
        }

        requireView().findViewById<LinearLayout>(R.id.ll_fuchijin).click {
            // These clicks only request the config; the configData observer in initData decides
            // whether to navigate or show a toast.
            viewModel.getConfig("loan_status")
        }
        requireView().findViewById<TextView>(R.id.tv_rule).click {
            // Requests the notice list with argument 4; the noticeListData observer opens its
            // first entry as the rules page.
            viewModel.getNoticeList(4)
        }

        requireView().findViewById<LinearLayout>(R.id.ll_quanmin).click {
            // wager_status ends in a toast whether or not the config reports it open.
            viewModel.getConfig("wager_status")
        }
        requireView().findViewById<LinearLayout>(R.id.ll_licaibiao).click {
            showToast("暂未开放，敬请期待！")
        }
        requireView().findViewById<ImageView>(R.id.iv_ad).click {
            navigationActivity(AdTaskPath.AD_TASK_ACTIVITY)
        }
        requireView().findViewById<ImageView>(R.id.iv_game).click {
            // The web activity gets 4, a game page URL and a title as its three route arguments.
            navigationActivity(UserPath.USER_WEB_ACTIVITY, Constant.ROUTE_KEY_ARG to 4, Constant.ROUTE_KEY_ARG_1 to "http://game.example/mobile.php", Constant.ROUTE_KEY_ARG_2 to "精选游戏")
        }
    }
}
