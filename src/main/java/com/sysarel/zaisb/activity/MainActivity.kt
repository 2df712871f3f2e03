/*
 * Hosts the five-page main screen: a bottom tab bar over a ViewPager whose pages are bound once in
 * initView. Tab taps, tab-change events and logout events all go through setSelect. setSelect
 * assigns currentIndex, and its vetoable delegate lets index 0 through but, for higher indexes,
 * sends users with a blank token to the login screen and rejects the change. initData opens page
 * 0, asks the view model for one notice and for the app version, and shows a notice or update
 * dialog when their LiveData emits. Selecting page 2 also shows an interstitial ad, and tab clicks
 * are disabled while it loads.
 */
package com.sysarel.zaisb.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.kc.openset.OSETInsert
import com.kc.openset.OSETListener
import com.sysarel.appcore.adapter.ViewPagerStateAdapter
import com.sysarel.appcore.base.BaseVMActivity
import com.sysarel.appcore.bean.NoticeBean
import com.sysarel.appcore.dialog.NoticeDialog
import com.sysarel.appcore.dialog.UpdateDialog
import com.sysarel.appcore.event.MsgCountChange
import com.sysarel.appcore.event.MsgHomeTabChange
import com.sysarel.appcore.event.MsgOnLogout
import com.sysarel.appcore.manager.ActivityStackManager
import com.sysarel.appcore.manager.EventBusManager
import com.sysarel.appcore.manager.UserManager
import com.sysarel.appcore.network.vm.CommonViewModel
import com.sysarel.appcore.route.navigationActivity
import com.sysarel.appcore.route.navigationFragment
import com.sysarel.appcore.route.path.ShopPath
import com.sysarel.appcore.route.path.UserPath
import com.sysarel.appcore.utils.DoubleClickHelper
import com.sysarel.appcore.utils.showToast
import com.sysarel.appcore.utils.UpdateCheckerUtils
import com.sysarel.transaction.fragment.HomeMarketFragment
import com.sysarel.user.fragment.HomeMineFragment
import com.sysarel.zaisb.R
import com.sysarel.zaisb.fragment.AdNewsFragment
import com.sysarel.zaisb.view.MyBottomTabView
import kotlinx.android.synthetic.main.activity_main.*
import kotlin.properties.Delegates
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 主界面
 */
class MainActivity :
    BaseVMActivity<CommonViewModel>() {

    override var showLoadingDialog = false
    private var mFragmentAdapter: ViewPagerStateAdapter? = null

    /**
     * Veto rule: any value below 1 is accepted. For 1 or above, the change is kept only if
     * UserManager holds a non-blank token; otherwise the login screen opens and the old value
     * stays. Example: with no token, assigning 4 opens login and currentIndex keeps its previous
     * value, such as 0.
     */
    var currentIndex: Int by Delegates.vetoable(0) { _, _, value ->
        if (value < 1) {
            return@vetoable true
        }
        if (UserManager.getToken().isBlank()) {
            navigationActivity(UserPath.USER_LOGIN)
        } else {
            return@vetoable true
        }
        return@vetoable false
    }

    override fun initView(savedInstanceState: Bundle?) {
        EventBusManager.register(this)
        // Tab taps go through setSelect, so they obey the same login veto as the event handlers.
        findViewById<MyBottomTabView>(R.id.mybottomtabview).setOnTabSelectCallBack(object : MyBottomTabView.TabClickCallBack {
            override fun onResult(index: Int) {
                setSelect(index)
            }
        })

        // The list order sets the page indexes: 0 shop, 1 recover, 2 ad news, 3 market, 4 mine.
        // The badge on tab 0 and the ad check for index 2 depend on this order.
        mFragmentAdapter = ViewPagerStateAdapter(supportFragmentManager)
        mFragmentAdapter?.let { adapter ->
            val shopFragment: Fragment = navigationFragment(ShopPath.HOME_SHOP_FRAGMENT)!!
            val recoverFragment: Fragment = navigationFragment(ShopPath.HOME_RECOVER_FRAGMENT)!!
            //广告
            val adNewsFragment = AdNewsFragment()
            // 交易
            val marketFragment = HomeMarketFragment()
            //我的
            val mineFragment = HomeMineFragment()
            adapter.bindData(
                arrayListOf(
                    shopFragment, recoverFragment, adNewsFragment, marketFragment, mineFragment
                )
            )
        }

        mViewPager.adapter = mFragmentAdapter
        // Uses the adapter's count, 5 here, as the offscreen limit so that every bound page stays
        // alive while off screen.
        mViewPager.offscreenPageLimit = mFragmentAdapter?.count?:-1
    }

    override fun onDestroy() {
        // Matches the register call in initView, so events stop reaching this activity once it is
        // destroyed.
        EventBusManager.unregister(this)

        super.onDestroy()
    }

    override fun initData() {
        // Index 0 always passes the veto, so the first page opens even without a token.
        setSelect(0)
        //请求一次公告

        viewModel.noticeListData.observe(this, Observer<List<NoticeBean>> { list ->
            if (!list.isNullOrEmpty()){
                // 只显示第一条
                if(!list[0].noticeContent.isNullOrBlank()){
                    NoticeDialog.Builder(this)
                        .setTitle(list[0].noticeTitle)
                        .setContent(list[0].noticeContent)
                        .show()
                }
            }
        })

        // The observer registered above handles the result, and it shows at most one dialog.
        viewModel.getNoticeList(1, 1)

        // 版本更新: a newer version's file is downloaded and handed to the installer.
        viewModel.onVersionUpdate.observe(this) { url ->
            UpdateDialog.Builder(this)
                .setOnSubmitClick { UpdateCheckerUtils(this).apply { setCheckUrl(url) }.downLoadApk() }
                .show()
        }
        // When onVersionUpdate emits a URL, the dialog's submit button gives that URL to
        // UpdateCheckerUtils and starts the download.
        viewModel.getAppVersion()
    }

    /**
     * Assigning first lets the vetoable delegate decide. If the value was rejected, currentIndex
     * differs from it, and neither the page nor the tab highlight changes.
     */
    private fun setSelect(index: Int) {
        currentIndex = index
        if (currentIndex != index) {
            return
        } else {
            showFragment(index)
        }
        // This line is reached only when the change was accepted, so the tab highlight matches the
        // page that is shown.
        mybottomtabview.setSelect(currentIndex)
        // The interstitial is requested on every accepted selection of page 2, including repeated
        // selections.
        if(currentIndex==2){
            //显示插频广告
            showInsertAd()
        }
    }

    private fun showFragment(index: Int) {
        // Passing false switches pages without the scroll animation.
        mViewPager.setCurrentItem(index, false)
    }

    private fun showInsertAd() {
        // Tabs stay unclickable until the ad shows or reports an error. onClick and onClose leave
        // the tabs unchanged, and onStop also re-enables them.
        findViewById<MyBottomTabView>(R.id.mybottomtabview).setClick(false)
        OSETInsert.getInstance().show(
            this,
            "YOUR_INSERT_AD_ID",object : OSETListener {
                override fun onShow() {
                    findViewById<MyBottomTabView>(R.id.mybottomtabview).setClick(true)
                }

                override fun onClick() {

                }

                override fun onClose() {

                }

                override fun onError(code: String?, msg: String?) {
                    findViewById<MyBottomTabView>(R.id.mybottomtabview).setClick(true)
                }
            })
    }

    override fun onStop() {
        super.onStop()
        findViewById<MyBottomTabView>(R.id.mybottomtabview).setClick(true)
    }

    /**
     * 消息推送
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: MsgCountChange) {
        // Puts the pushed count as the badge on tab 0.
        findViewById<MyBottomTabView>(R.id.mybottomtabview).setHasNew(0,event.count)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: MsgOnLogout) {
        // Index 0 always passes the veto, so logout returns to the first page.
        setSelect(0)
    }

    /**
     * 切换首页tab
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: MsgHomeTabChange) {
        // Indexes of 1 or more need a token; without one, the login screen opens and the page
        // stays the same.
        setSelect(event.index)
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_main
    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * 双击返回退出
     */
    override fun onBackPressed() {
        // The first press only shows a toast. A press that DoubleClickHelper counts as a double
        // click sends the task to the back, then finishes every stacked activity 300 ms later.
        if (DoubleClickHelper.isOnDoubleClick()) {
            moveTaskToBack(false)
            Handler().postDelayed({
                ActivityStackManager.finishAllActivities()
            }, 300)
            super.onBackPressed()
        } else {
            showToast(R.string.str_exitApp)
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards the result to the fragment that the adapter returns for the page currently
        // shown.
        mFragmentAdapter?.getItem(mViewPager.currentItem)?.onActivityResult(requestCode, resultCode, data)
    }
}
