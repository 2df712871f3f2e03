/*
 * Drives the recycle home screen: a header with the publish count, introduction text and a
 * rotating notice strip, a two-column grid of goods of product type 2, and entry points to related
 * screens. onLoadData requests the home data and a fixed first page of goods together. The
 * observers set up in initData then write the results into the views, and the home data is also
 * kept in recoverHomeData for the recycle-centre entry. Tapping the rule link requests notices of
 * type 3, and the notice observer opens the first one in a detail page. View lookups go through
 * view!!, so they need the fragment's view to exist.
 */
package com.sysarel.shop.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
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
import com.sysarel.appcore.manager.UserManager
import com.sysarel.appcore.route.bean.WebMessageBean
import com.sysarel.appcore.route.navigationActivity
import com.sysarel.appcore.route.path.MessagePath
import com.sysarel.appcore.route.path.ShopPath
import com.sysarel.appcore.utils.click
import com.sysarel.appcore.utils.getCompatColor
import com.sysarel.shop.R
import com.sysarel.shop.activity.AddRecoverGoodActivity
import com.sysarel.shop.activity.ApplyShopActivity
import com.sysarel.shop.adapter.GoodsAdapter
import com.sysarel.shop.bean.GoodBean
import com.sysarel.shop.bean.RecoverHomeData
import com.sysarel.shop.vm.ShopViewModel

class HomeRecoverFragment : BaseListFragment<GoodBean, ShopViewModel>() {
    override fun getLayoutRes(): Int {
        return R.layout.fragment_home_recover
    }

    override fun newLayoutManager(): GridLayoutManager {
        return GridLayoutManager(context, 2)
    }

    override fun getAdapter(): GoodsAdapter {
        return GoodsAdapter(R.layout.item_good, listOf<GoodBean>())
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        val titleTv = view!!.findViewById<TextView>(R.id.tv_title)
        titleTv.typeface = Typeface.createFromAsset(context?.assets, "FZXBSJ.ttf")
    }

    override fun initData() {
        super.initData()
        viewModel.noticeListData.observe(this, Observer {
            // Only the first notice is opened, and a null or empty list opens nothing. This
            // observer receives the result of the rule link's getNoticeList(3) call.
            if (!it.isNullOrEmpty()) {
                navigationActivity(
                    MessagePath.MESSAGE_DETAILS, Constant.ROUTE_KEY_ARG to WebMessageBean(
                        content = it[0].noticeContent,
                        name = "回收规则"
                    )
                )
            }
        })
        viewModel.recoverHomeData.observe(this, Observer {
            // The value is stored before the null check, so a null result clears the cached data
            // and the recycle-centre tap then does nothing.
            recoverHomeData = it
            if (null != it) {
                val reclmTv = view!!.findViewById<TextView>(R.id.tv_recycle_num)
                // For example, a publishNum of 12 shows as "12单".
                reclmTv.text = "${it.publishNum}单"

                val contentTv = view!!.findViewById<TextView>(R.id.iv_str_content)
                contentTv.text = it.introduction

                initFlipperData(it.notices.toMutableList())
            }
        })
        viewModel.goodListData.observe(this, Observer {
            // Passing false as the next-page flag stops further pages from being requested.
            onSuccessList(it.records, false)
        })
    }

    override fun onLoadData(isRefresh: Boolean, pagerNumber: Int) {
        viewModel.getRecoverHomeData()
        val params = mutableMapOf<String, String>()
        params["token"] = UserManager.getToken()
        // pagerNumber is ignored, so every load asks for page 1 with 10 items.
        params["pageNum"] = 1.toString()
        params["pageSize"] = 10.toString()
        params["productType"] = 2.toString()
        viewModel.getGoodList(params)
    }

    override fun lazyLoadData() {
        super.lazyLoadData()
        onRefresh()
    }

    override fun setListener() {
        super.setListener()
        val strDetail = view!!.findViewById<TextView>(R.id.iv_str_detail)
        strDetail.click {
            navigationActivity(MessagePath.SYSTEM_NOTICE_LIST, Constant.ROUTE_KEY_NOTICE_TYPE to 3)
        }
        val goodDetail = view!!.findViewById<TextView>(R.id.iv_goods_detail)
        goodDetail.click {
            navigationActivity("/Shop/GoodsClassifyActivity", Constant.ROUTE_KEY_ARG to 2)
        }
        val addRecoverIv = view!!.findViewById<ImageView>(R.id.iv_add_recover_shop)
        addRecoverIv.click {
            startActivity(Intent(activity, AddRecoverGoodActivity::class.java))
        }
        val applyShop = view!!.findViewById<LinearLayout>(R.id.ll_apply_shop)
        applyShop.click {
            startActivity(Intent(activity, ApplyShopActivity::class.java))
        }
        val reclm = view!!.findViewById<LinearLayout>(R.id.ll_recycle)
        reclm.click {
            // Navigates only once home data has arrived.
            recoverHomeData?.let { it1 ->
                navigationActivity(
                    ShopPath.RECOVER_CENTER_ACTIVITY,
                    Constant.ROUTE_KEY_ARG to it1
                )
            }
        }
        val ruleTv = view!!.findViewById<TextView>(R.id.tv_rule)
        ruleTv.click {
            viewModel.getNoticeList(3)
        }
        mAdapter.setOnItemClickListener { _, _, position ->
            val data = mAdapter.data[position]
            data.let {
                navigationActivity(ShopPath.GOOD_DETAIL_ACTIVITY, Constant.ROUTE_KEY_ARG to it)
            }
        }
    }

    private var recoverHomeData: RecoverHomeData? = null

    @SuppressLint("RestrictedApi")
    private fun initFlipperData(data: MutableList<NoticeBean>?) {
        // Old notice views are removed first, so each refresh rebuilds the strip instead of
        // appending to it.
        view!!.findViewById<ViewFlipper>(R.id.mFlipper).removeAllViews()
        // Null or empty notices leave the flipper empty and stopped.
        if (data.isNullOrEmpty()) {
            view!!.findViewById<ViewFlipper>(R.id.mFlipper).stopFlipping()
            return
        }

        // When no context is attached, no notice views are added.
        context?.let { context: Context ->
            data.forEach {
                val tvData = TextView(context).apply {
                    id = View.generateViewId()
                    text = it?.content
                    // Each notice fills the flipper height and is centred vertically.
                    layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER_VERTICAL)
                    textSize = 13F
                    gravity = Gravity.CENTER_VERTICAL
                    setTextColor(this@HomeRecoverFragment.getCompatColor(R.color.white))
                    click { }
                }
                view!!.findViewById<ViewFlipper>(R.id.mFlipper).addView(tvData, tvData.layoutParams)
            }
            // Rotation starts only with two or more notices. A single notice stays fixed, and any
            // rotation still running from an earlier load is stopped.
            if (data.size > 1) {
                view!!.findViewById<ViewFlipper>(R.id.mFlipper).startFlipping()
            } else {
                if (view!!.findViewById<ViewFlipper>(R.id.mFlipper).isFlipping) {
                    view!!.findViewById<ViewFlipper>(R.id.mFlipper).stopFlipping()
                }
            }
        }
    }
}
