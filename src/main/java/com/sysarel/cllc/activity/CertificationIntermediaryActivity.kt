/*
 * Screen that routes the user to identity verification and drives an authorization flow through
 * VerifiedViewModel. initData observes user info to keep flagAuth and aliAuth current, and the
 * button handlers read these flags to pick a route or skip work. The second button asks the view
 * model for a signature. When that arrives, doAlipayAuth runs the SDK's AuthTask off the main
 * thread and hands user_id and auth_code back to the view model. A success message then triggers
 * another user-info reload.
 */
package com.sysarel.cllc.activity

import android.os.Bundle
import android.text.TextUtils
import android.widget.TextView
import androidx.lifecycle.Observer
import com.alipay.sdk.app.AuthTask
import com.sysarel.appcore.base.BaseVMActivity
import com.sysarel.appcore.route.navigationActivity
import com.sysarel.appcore.route.path.CllcPath
import com.sysarel.appcore.ui.BaseTitleBar
import com.sysarel.appcore.utils.click
import com.sysarel.appcore.utils.setBackListener
import com.sysarel.appcore.utils.showToast
import com.sysarel.cllc.R
import com.sysarel.cllc.bean.PayResult
import com.sysarel.cllc.vm.VerifiedViewModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class CertificationIntermediaryActivity: BaseVMActivity<VerifiedViewModel>() {
    private var flagAuth = false
    private var aliAuth = false
    private var payAuth = false;
    /**
     * Held so that onDestroy can cancel an auth call that is still pending.
     */
    private var mDisposable: Disposable? = null

    override fun getLayoutResId(): Int {
        return R.layout.activity_verified_intermediary
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<BaseTitleBar>(R.id.titlebar).setBackListener(this)
    }

    override fun initData() {
        viewModel.userInfoData.observe(this, Observer {
            // A null user, or any value other than 1, leaves the flag false.
            flagAuth = it?.flagAuth == 1
            aliAuth = it?.flagAlipay == 1
        })
        // Each signature posted here starts a new auth flow.
        viewModel.resultAliPaySignature.observe(this, Observer {
            doAlipayAuth(it)
        })
        viewModel.msgSuccessData.observe(this, Observer {
            showToast(it)
            // Reloading after a success message refreshes flagAuth and aliAuth, so the buttons act
            // on the new state.
            viewModel.getUserInfo()
        })
        viewModel.getUserInfo()
    }

    override fun setListener() {
        findViewById<TextView>(R.id.mItemButton1).click{
            // Already verified users go to the success screen, and everyone else goes to the
            // verification screen.
            if(flagAuth){
                navigationActivity(CllcPath.CLLC_VERIFIED_SUCCESS)
            }else{
                navigationActivity(CllcPath.ALIYUN_VERIFIED)
            }
        }
        findViewById<TextView>(R.id.mItemButton2).click{
            // Skips the signature request once aliAuth is set.
            if(!aliAuth){
                viewModel.getAliPayLoginSignature()
            }
        }
        findViewById<TextView>(R.id.mItemButton3).click {

        }
    }

    override fun onRestart() {
        super.onRestart()
        // Returning from a screen opened here, such as the verification flow, reloads user info so
        // the flags are not stale.
        viewModel.getUserInfo()
    }

    private fun doAlipayAuth(payInfo:String){
        mDisposable = Observable
            .just(payInfo)
            .map { param ->
                AuthTask(this).authV2(param, true)
            }
            .map {
                    rawAuthResult -> PayResult(rawAuthResult)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { result ->
                // "9000" is the success status returned by the auth SDK
                if (TextUtils.equals(result.resultStatus, "9000")) {
                    // Both fields are read from the parsed result by key and passed together to
                    // the view model.
                    viewModel.aliPayAuth(result.getResultSection("user_id"),result.getResultSection("auth_code"))
                } else {
                    showToast("授权失败")
                }
            }
    }

    override fun onDestroy() {
        // Disposing stops the subscriber from calling the view model or showing a toast after the
        // activity is gone.
        mDisposable.run {
            if(this!=null&&!isDisposed){
                dispose()
            }
        }
        super.onDestroy()
    }
}
