/*
 * Builds the user's "mine" page: a profile header, account balances, two progress bars, a
 * scrolling notice strip and two four-column grids of menu entries. Reloading runs getData, which
 * fires three view-model requests, and the observers set up in initData write each reply into the
 * views. The user observer also rebuilds the main menu, because the real-name entry depends on the
 * verification flag it stores. The transfer button and the city-partner entry first request a
 * config flag, and the configData observer then navigates or shows a coming-soon toast.
 */
package com.sysarel.user.fragment

import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sysarel.appcore.base.BaseListFragment
import com.sysarel.appcore.bean.CoinType
import com.sysarel.appcore.bean.NoticeBean
import com.sysarel.appcore.bean.UserBean
import com.sysarel.appcore.constant.Constant
import com.sysarel.appcore.event.MsgCountChange
import com.sysarel.appcore.manager.EventBusManager
import com.sysarel.appcore.manager.UserManager
import com.sysarel.appcore.network.error.ResponseThrowable
import com.sysarel.appcore.route.navigationActivity
import com.sysarel.appcore.route.path.CllcPath
import com.sysarel.appcore.route.path.MessagePath
import com.sysarel.appcore.route.path.PropertyPath
import com.sysarel.appcore.route.path.UserPath
import com.sysarel.appcore.utils.click
import com.sysarel.appcore.utils.doubleTo
import com.sysarel.appcore.utils.getCompatColor
import com.sysarel.appcore.utils.getDouble_2
import com.sysarel.appcore.utils.loadPNG
import com.sysarel.appcore.utils.onFinish
import com.sysarel.appcore.utils.showToast
import com.sysarel.user.R
import com.sysarel.user.vm.UserInfoModel
import kotlinx.android.synthetic.main.fragment_home_mine.*

class HomeMineFragment : BaseListFragment<HomeMineFragment.MenuItem, UserInfoModel>() {

    // Verification flag from the last user shown; 1 means verified, and both the real-name label
    // and the real-name menu route are chosen from it.
    private var flagAuth = 0
    // Starts true and is set false in dismissLoading, so it reads false for every load after the
    // first dismissal.
    override var showLoadingDialog = true

    override fun getLayoutRes() = R.layout.fragment_home_mine

    override fun getAdapter(): MenuAdapter = MenuAdapter()

    override fun newLayoutManager() = GridLayoutManager(context, 4)

    override fun dismissLoading() {
        super.dismissLoading()
        showLoadingDialog = false
    }

    // Both arguments are ignored: every load fetches the whole page again, and load-more is turned
    // off in initView.
    override fun onLoadData(isRefresh: Boolean, pagerNumber: Int) {
        getData()
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        refreshLayout?.setEnableLoadMore(false)

        // Zero placeholders stay visible until the first account and message replies arrive.
        rccNumTv.text = "0.00"
        voucherNumTv.text = "0.00"
        balanceTv.text = "0.00"
        illegalFrozenTv.text = "0.00"
        supportFundFrozenTv.text = "0.00"
        recoveredCurrencyPb.progress = 0
        recoveredCurrencyRbTv.text = "0%"
        releaseSchedulePb.progress = 0
        releaseScheduleRbTv.text = "0%"
    }

    override fun initData() {
        super.initData()
        initOtherServiceList()
        // A user already held by UserManager is drawn at once, before the network reply comes
        // through the observer below.
        UserManager.getUserInfo()?.let {
            userLoader(it)
        }
        viewModel.userInfoData.observe(this, Observer {
            userLoader(it)
        })
        // A null account reply leaves the previously shown amounts in place.
        viewModel.userAccountData.observe(this, Observer {
            it?.let {
                rccNumTv.text = it.useCoin.doubleTo(2)
                voucherNumTv.text = it.useMoney.doubleTo(2)
                balanceTv.text = it.useBalance.doubleTo(2)
                illegalFrozenTv.text = it.lockPublish.doubleTo(2)
                supportFundFrozenTv.text = it.lockRcc.doubleTo(2)
            }
        })
        viewModel.messageListData.observe(this, Observer {
            initFlipperData(it?.notices)
            // The home tab's badge counts these messages.
            EventBusManager.post(MsgCountChange(it?.notices?.size ?: 0))
            // The progress bar gets the truncated whole percent, e.g. progressBar1 = 0.375 gives
            // 37.5 and a progress of 37, while the label formats the unrounded 37.5.
            recoveredCurrencyPb.progress = (it.progressBar1 * 100).toInt()
            recoveredCurrencyRbTv.text = "${(it.progressBar1 * 100).getDouble_2()}%"
            releaseSchedulePb.progress = (it.progressBar2 * 100).toInt()
            releaseScheduleRbTv.text = "${(it.progressBar2 * 100).getDouble_2()}%"
        })
        // The flag "1" enables the feature and the tag picks the destination; any other value
        // shows the toast, and an unknown tag with "1" does nothing.
        viewModel.configData.observe(this, Observer {
            it?.let {
                if (it.data == "1") {
                    when (it.tag) {
                        "direct_status" -> {
                            navigationActivity(PropertyPath.TRANSFER)
                        }

                        "applyAgent_status" -> {
                            navigationActivity(UserPath.CITY_PARTNER)
                        }
                    }
                } else {
                    "即将开放,敬请期待！".showToast()
                }
            }
        })
    }

    override fun setListener() {
        super.setListener()
        settingIcon.click {
            navigationActivity(UserPath.SETTING_ACTIVITY)
        }
        rccDetailedBtn.click {
            // All three detail buttons open the same records screen and differ only in the
            // CoinType sent under the Constant.AES_KEY extra.
            navigationActivity(PropertyPath.PROFIT_RECORDS_ACTIVITY, Constant.AES_KEY to CoinType.USE_COIN)
        }
        iouDetailedBtn.click {
            navigationActivity(PropertyPath.PROFIT_RECORDS_ACTIVITY, Constant.AES_KEY to CoinType.USE_MONEY)
        }
        balanceDetailedBtn.click {
            navigationActivity(PropertyPath.PROFIT_RECORDS_ACTIVITY, Constant.AES_KEY to CoinType.USE_BALANCE)
        }
        // Nothing is opened here; the screen opens only if the configData observer receives "1"
        // for this tag.
        transferBtn.click {
            viewModel.getConfig("direct_status")
        }
        withdrawBtn.click {
            navigationActivity(PropertyPath.WITHDRAW)
        }
        withdrawRecordBtn.click {
            navigationActivity(PropertyPath.WITHDRAW_RECORDS)
        }
        // An entry with a route navigates; otherwise its function runs, and a false result (the
        // default) shows the toast. For example, the exchange entry has neither, so tapping it
        // always shows the toast.
        mAdapter.setOnItemClickListener { _, _, position ->
            val model = mAdapter.data[position]
            model.path.let {
                if (it.isNullOrBlank()) {
                    if (!model.function()) {
                        "即将开放,敬请期待！".showToast()
                    }
                } else {
                    navigationActivity(it)
                }
            }
        }

        // The same rule as the main menu, applied to the service grid's own adapter.
        serviceAdapter.setOnItemClickListener { _, _, position ->
            val model = serviceAdapter.data[position]
            model.path.let {
                if (it.isNullOrBlank()) {
                    if (!model.function()) {
                        "即将开放,敬请期待！".showToast()
                    }
                } else {
                    navigationActivity(it)
                }
            }
        }
    }

    // The three requests are independent, and each reply reaches the view only through its own
    // observer in initData.
    private fun getData() {
        viewModel.getUserInfo()
        viewModel.getAccountBean()
        viewModel.getMessageList()
    }

    // Finishes the refresh as successful whenever a user is drawn, whether from the cache or from
    // the network.
    private fun userLoader(user: UserBean) {
        refreshLayout?.onFinish(true)
        flagAuth = user.flagAuth
        nickNameTv?.text = user.nickName
        accountTv?.text = "账户:${user.customerPhone}"
        // Level 1 shows the text block; every other level shows an image chosen by levelId - 1,
        // e.g. levelId 3 calls setLevelBg(2) and shows vip02.
        if (user.levelId == 1) {
            iv_level.visibility = View.GONE
            cl_level.visibility = View.VISIBLE
            levelNameTv?.text = user.levelName.toString()
        } else {
            iv_level.visibility = View.VISIBLE
            cl_level.visibility = View.GONE
            setLevelBg(user.levelId - 1)
        }
        realNameText?.text = if (flagAuth == 1) "已认证" else "未认证"
        cityPartnerTv?.text = "城市合伙人：${if (user.proxyName.isNullOrEmpty()) "无" else user.proxyName}"
        // tradeCharge is a fraction scaled to a percent before formatting, e.g. 0.005 becomes 0.5.
        feeTv?.text = "手续费：${(user.tradeCharge * 100).doubleTo(4)}%"
        selfHashTv?.text = user.selfHash.doubleTo(4, 2)
        teamHashTv?.text = user.teamHash.doubleTo(4, 2)
        purseAddress = user.purseAddress ?: ""

        iv_head?.loadPNG(user.customerHead)
        // Rebuilt on every user update so the real-name entry follows the flagAuth just stored.
        initFunctionList()
    }

    private var purseAddress = ""

    // Binds only the name and icon; both grids use this adapter class, and routing is left to the
    // click listeners.
    inner class MenuAdapter :
        BaseQuickAdapter<MenuItem, BaseViewHolder>(R.layout.item_mine_item) {
        override fun convert(holder: BaseViewHolder, item: MenuItem) {
            holder.setText(R.id.menuNameTv, item.name).setImageResource(R.id.menuIcon, item.iconRes)
        }

    }

    // Builds the eight fixed entries for the base list's adapter. Only the real-name entry varies:
    // a verified user (flagAuth 1) goes to the success screen, and any other value goes to
    // verification.
    fun initFunctionList() {

        val list = ArrayList<MenuItem>().apply {
            add(MenuItem("邀请好友", R.mipmap.icon_mine_menu01, UserPath.USER_INVITE_FRIENDS))
            add(MenuItem("我的团队", R.mipmap.icon_mine_menu02, UserPath.USER_MY_TEAM))
            add(MenuItem("业绩排名", R.mipmap.icon_mine_menu03, UserPath.PERFORMANCE_RANKING))
            add(MenuItem("钱包", R.mipmap.icon_mine_menu04, PropertyPath.WALLET))
            add(
                if (flagAuth == 1) MenuItem(
                    "实名认证",
                    R.mipmap.icon_mine_menu05,
                    CllcPath.CLLC_VERIFIED_SUCCESS
                ) else MenuItem("实名认证", R.mipmap.icon_mine_menu05, CllcPath.ALIYUN_VERIFIED)
            )
            add(MenuItem("交易所", R.mipmap.icon_mine_menu06))
            // Returns true so no toast appears; any navigation happens later in the configData
            // observer.
            add(MenuItem("城市合伙人", R.mipmap.icon_mine_menu07) {
                viewModel.getConfig("applyAgent_status")
                true
            })
            add(MenuItem("我的订单", R.mipmap.icon_mine_menu08, "/Shop/GoodsOrderActivity"))
        }
        onSuccessList(list, false)
    }

    // A second MenuAdapter, separate from mAdapter, created on first use in initOtherServiceList.
    private val serviceAdapter by lazy {
        MenuAdapter()
    }

    // The service grid has its own four-column layout manager and a static list that is set once
    // and not refreshed.
    private fun initOtherServiceList() {
        otherServiceRv.layoutManager = GridLayoutManager(context, 4)
        otherServiceRv.adapter = serviceAdapter
        val list = ArrayList<MenuItem>().apply {
            add(MenuItem("最新公告", R.mipmap.icon_mine_menu09) {
                // The two notice entries open the same list screen and differ only in the
                // notice-type extra, 1 here and 5 below.
                navigationActivity(MessagePath.SYSTEM_NOTICE_LIST, Constant.ROUTE_KEY_NOTICE_TYPE to 1)
                true
            })
            add(MenuItem("新手指南", R.mipmap.icon_mine_menu10){
                navigationActivity(MessagePath.SYSTEM_NOTICE_LIST, Constant.ROUTE_KEY_NOTICE_TYPE to 5)
                true
            })
            add(MenuItem("收货地址", R.mipmap.icon_mine_menu11, UserPath.RECEIVING_ADDRESS))
            add(MenuItem("在线客服", R.mipmap.icon_mine_menu12, UserPath.USER_FEED_BACK))
        }
        serviceAdapter.setNewInstance(list)
    }

    // path, when not blank, is the route to open; otherwise function is called, and it returns
    // true when it has handled the tap itself.
    class MenuItem(
        val name: String,
        val iconRes: Int,
        val path: String? = null,
        val function: () -> Boolean = {
            false
        }
    )

    // Old children are removed first so repeated loads don't stack up notices; a null or empty
    // list leaves the strip blank and stopped.
    private fun initFlipperData(mList: List<NoticeBean>?) {
        mFlipper.removeAllViews()
        if (mList == null || mList.isEmpty()) {
            mFlipper.stopFlipping()
            return
        }
        // With no attached context, the strip stays cleared and nothing is added.
        context?.let {
            for (noticeBean in mList) {
                val textView = TextView(it)
                // Each notice view gets a unique id, since the flipper may hold many of them.
                textView.id = View.generateViewId()
                textView.text = noticeBean.content
                val layoutParams =
                    FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                layoutParams.gravity = Gravity.CENTER_VERTICAL
                textView.textSize = 13f
                textView.gravity = Gravity.CENTER_VERTICAL
                textView.setTextColor(getCompatColor(R.color.white))
                mFlipper.addView(textView, layoutParams)
            }
            // Only two or more notices rotate; a single notice stays put, and any rotation left
            // from an earlier longer list is stopped.
            if (mList.size > 1) {
                mFlipper.startFlipping()
            } else {
                if (mFlipper.isFlipping) {
                    mFlipper.stopFlipping()
                }
            }
        }

    }

    // Shows "V<levelNum> <levelName>" with a bold italic "V" and a smaller subscript level number
    private fun testLevelText(levelNum: String, levelName: String) {
        SpannableString("V$levelNum $levelName").apply {
            setSpan(
                android.text.style.StyleSpan(Typeface.BOLD),
                0,
                1,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            setSpan(
                android.text.style.StyleSpan(Typeface.ITALIC),
                0,
                1,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            setSpan(
                android.text.style.SubscriptSpan(),
                1,
                1 + levelNum.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            setSpan(
                android.text.style.RelativeSizeSpan(0.8f),
                1,
                1 + levelNum.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            levelTv?.let { it.text = this }
        }
    }

    // Levels 0 to 5 map to their images and any other value falls back to vip00. Because the
    // caller passes levelId - 1, user levels 2 to 6 show vip01 to vip05, while level 7 or above,
    // or 0 and below, show vip00.
    private fun setLevelBg(levelId: Int) {
        when (levelId) {
            0 -> {
                iv_level.setImageResource(R.mipmap.member_introduce_vip00)
            }
            1 -> {
                iv_level.setImageResource(R.mipmap.member_introduce_vip01)
            }
            2 -> {
                iv_level.setImageResource(R.mipmap.member_introduce_vip02)
            }
            3 -> {
                iv_level.setImageResource(R.mipmap.member_introduce_vip03)
            }
            4 -> {
                iv_level.setImageResource(R.mipmap.member_introduce_vip04)
            }
            5 -> {
                iv_level.setImageResource(R.mipmap.member_introduce_vip05)
            }
            else -> {
                iv_level.setImageResource(R.mipmap.member_introduce_vip00)
            }
        }
    }

    // Reloads every time the page returns to the front, so balances and notices are current after
    // visiting other screens.
    override fun onResume() {
        super.onResume()
        onRefresh()
    }

    override fun onPause() {
        super.onPause()
        // Rotation stays stopped until a later message reply with two or more notices restarts it
        // in initFlipperData.
        if (mFlipper.isFlipping) {
            mFlipper.stopFlipping()
        }
    }

    // A failure in any request ends the refresh as failed, and the views keep their previous
    // values.
    override fun onError(error: ResponseThrowable) {
        refreshLayout.onFinish(false)
    }
}
