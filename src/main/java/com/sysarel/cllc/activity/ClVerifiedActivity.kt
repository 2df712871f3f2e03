/*
 * Runs a real-name check for a name and ID-card number, ending in a face liveness screen. A tap on
 * the next button fetches user info through VerifiedViewModel, and its observer stores flagAlipay
 * and authCount before startVerify branches. The branches lead to Alipay login authorization, to a
 * payment prompt when no verification count is left, or to SDK init followed by LivenessActivity.
 * The ViewModel's LiveData results drive each next step, and one shared Disposable holds whichever
 * Alipay task is running.
 */
package com.sysarel.cllc.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher

import com.alipay.sdk.app.AuthTask
import com.alipay.sdk.app.PayTask
import com.chuanglan.cllc.CLLCSDKManager
import com.chuanglan.cllc.listener.InitStateListener
import com.sysarel.appcore.base.BaseVMActivity
import com.sysarel.appcore.constant.Constant
import com.sysarel.appcore.utils.click
import com.sysarel.appcore.utils.onFinish
import com.sysarel.appcore.utils.setBackListener
import com.sysarel.appcore.utils.showToast
import com.sysarel.appcore.utils.WebTextHelper
import com.sysarel.cllc.R
import com.sysarel.cllc.bean.Constants
import com.sysarel.cllc.bean.PayResult
import com.sysarel.cllc.vm.VerifiedViewModel

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_verified.*

class ClVerifiedActivity : BaseVMActivity<VerifiedViewModel>() {

    override fun getLayoutResId(): Int {
        return R.layout.activity_verified
    }

    override fun initView(savedInstanceState: Bundle?) {

        // Both pull gestures are off, so the layout is only finished programmatically when user
        // info arrives.
        refreshLayout?.setEnableLoadMore(false)
        refreshLayout?.setEnableRefresh(false)
        // The helper wraps the page's webview; it later shows the H5 payment URL from zfbH5Pay.
        webHelper = WebTextHelper(webview)
        webHelper?.setNotClick(false)
    }

    override fun initData() {

        // Each user-info result restarts the decision flow, so repeated taps re-evaluate with the
        // latest counts.
        viewModel.userInfoData.observe(this, {

            refreshLayout?.onFinish(true)
            // A null result leaves both fields at 0, which routes to the Alipay signature request,
            // or to the payment dialog if the flag is 1.
            flagAlipay = it?.flagAlipay ?: 0
            authCount = it?.authCount ?: 0
            startVerify()

        })

        //支付宝签名
        viewModel.resultAliPaySignature.observe(this, {
            doAliPayAuth(it)
        })

        // Uses the same count check as startVerify: a positive authCount starts face verification,
        // zero asks the user to pay.
        viewModel.msgSuccessData.observe(this, {
            if (authCount > 0) {
                verified()
            } else {
                showPayMsgDialog()
            }
        })

        viewModel.zfbH5Pay.observe(this, {
            webHelper?.showWebUrl(it)
        })

        // A push-auth result always opens ResultActivity as a success and closes this screen.
        viewModel.resultPushAuth.observe(this, {
            ResultActivity.startResultActivity(this, true, "认证成功", "")
            finish()

        })


    }

    override fun setListener() {

        super.setListener()

        titleBar.setBackListener(this)

        editName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The text is copied into a field on every change, so the click handler reads name
                // and idCard without touching the views.
                name = s.toString()
            }

            override fun afterTextChanged(p0: Editable?) {

            }
        })

        editIdCard.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                idCard = s.toString()
            }

            override fun afterTextChanged(p0: Editable?) {

            }
        })

        tvToNext.click {
            // Only emptiness is checked, so input made only of spaces still passes.
            if (TextUtils.isEmpty(name)) {
                showToast("请输入姓名")
                return@click
            }

            if (TextUtils.isEmpty(idCard)) {
                showToast("请输入身份证号")
                return@click
            }

            getData()
        }

    }

    private fun getData() {
        viewModel.getUserInfo()
    }

    /**
     * 启动刷脸页面
     */
    private fun startVerify() {
        try {
            // Inside the permission callback, flagAlipay 1 with authCount 2 starts verification,
            // and flagAlipay 1 with authCount 0 shows the pay dialog. Any other flag requests an
            // Alipay login signature regardless of the count.
            startCameraOrExternalStorage {
                if (flagAlipay == 1) {
                    if (authCount > 0) {
                        verified()
                    } else {
                        showPayMsgDialog()
                    }
                } else {
                    viewModel.getAliPayLoginSignature()
                }
            }
        } catch (e: Exception) {
            showToast("申请权限失败："+e.toString())
        }

    }

    /**
     * 启动刷脸
     */
    private fun verified() {
        try {
            // The SDK is initialized on every call, and only status code 1000 goes on to the
            // liveness screen.
            CLLCSDKManager.getInstance().init(
                applicationContext,
                Constant.CLLC_APPID,
                Constant.CLLC_APPKEY, object : InitStateListener {
                    override fun getInitStatus(code: Int, msg: String?) {
                        if (code==1000){
                            // 初始化成功
                            startLiveness()
                        }else{
                            // 初始化失败
                            showToast("SDK初始化失败")
                        }
                    }

                })
        } catch (e: Exception) {
            showToast("启动认证失败："+e.toString())
        }


    }

    /**
     * 次数不足弹窗
     */
    private fun showPayMsgDialog() {
        // Confirming calls doPay; the payment page comes back through the zfbH5Pay observer rather
        // than from this method.
        showMessageDialog("认证次数不足，是否前往支付？\n注：如已支付，请稍后再试",
            "提示",false, true,"取消","前往支付",null){
            viewModel.doPay()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        super.onActivityResult(requestCode, resultCode, data)

        // Only a RESULT_OK for this request code closes the screen; any other result leaves it
        // open for another attempt.
        if (requestCode == RESULT_REQUEST && resultCode == RESULT_OK) {
            finish()
        }

    }


    /**
     * 推送验证、展示推送验证结果
     */
    private fun presentPushAuth() {
        // Sends whatever the two fields hold at call time.
        viewModel.presentPushAuth(name, idCard)
    }

    /**
     * 支付宝支付认证授权
     */
    private fun doAliPayAuth(data: String) {
        try {
            // mDisposable is shared with doAliPay, so starting a new Alipay task disposes any
            // pending one and only one result is delivered.
            if (mDisposable != null && !mDisposable!!.isDisposed) {
                mDisposable?.dispose()
            }

            // authV2 is a blocking call, so it runs on the io scheduler while the result is
            // handled on the main thread for toasts and ViewModel calls.
            mDisposable = Observable.just(data)
                .map { t -> AuthTask(this).authV2(t, true) }
                .map { t -> PayResult(t) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ t ->
                    if (TextUtils.equals(t.resultStatus, "9000")) {
                        //支付宝登录认证登录成功
                        viewModel.aliPayAuth(t.getResultSection("user_id"), t.getResultSection("auth_code"))
                    } else {
                        showToast("授权失败")
                    }
                }) { t ->
                    showToast("授权异常" + t.message)
                }
        } catch (e: Exception) {
            showToast("启动授权失败："+e.toString())
        }
    }

    private var mDisposable: Disposable? = null
    private fun doAliPay(data: String) {

        if (mDisposable != null && !mDisposable!!.isDisposed) {
            mDisposable?.dispose()
        }

        // Same pattern as doAliPayAuth, with payV2 in place of authV2; only status "9000"
        // continues to face verification.
        mDisposable = Observable.just(data)
            .map { t -> PayTask(this).payV2(t, true) }
            .map { t -> PayResult(t) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { t ->
                if (TextUtils.equals(t.resultStatus, "9000")) {
                    verified()
                } else {
                    showToast("支付失败")
                }
            }


    }


    private val RESULT_REQUEST = 9528


    private fun startLiveness() {
        try {
            // The extras configure LivenessActivity: multi-image output, the four-action sequence,
            // no sound, normal complexity and IS_HACK false. The name and ID number go along as
            // separate extras.
            val bundle = Bundle()
            bundle.putString(LivenessActivity.OUTTYPE, Constants.MULTIIMG)
            bundle.putString(
                LivenessActivity.EXTRA_MOTION_SEQUENCE,
                getActionSequence(getDefaultSequenceList())
            )
            bundle.putBoolean(LivenessActivity.SOUND_NOTICE, false)
            bundle.putString(LivenessActivity.COMPLEXITY, Constants.NORMAL)
            bundle.putBoolean(LivenessActivity.IS_HACK, false)

            val intent = Intent(this, LivenessActivity::class.java).putExtras(bundle)
                .putExtra(LivenessActivity.NAME, name)
                .putExtra(LivenessActivity.CAR_NO, idCard)
            // The request code lets onActivityResult recognize this screen's result.
            startActivityForResult(intent, RESULT_REQUEST)
        } catch (e: Exception) {
            e.printStackTrace()
            showToast("启动认证页失败："+e.toString())
        }


    }



    // Returns a fixed string; the liveness intent builds its sequence from the list overload
    // instead.
    private fun getActionSequence(): String {
        return "BLINK MOUTH NOD YAW"
    }

    // The order BLINK, MOUTH, NOD, YAW becomes the order of the motion-sequence string.
    private fun getDefaultSequenceList(): List<String> {
        val actionSequence = ArrayList<String>()
        actionSequence.add(Constants.BLINK)
        actionSequence.add(Constants.MOUTH)
        actionSequence.add(Constants.NOD)
        actionSequence.add(Constants.YAW)
        return actionSequence
    }

    // Joins items with a trailing space: ["A", "B"] yields "A B ", and null or empty input yields
    // "".
    private fun getActionSequence(actionSequence: List<String>?): String {
        val sb = StringBuilder()
        if (actionSequence != null) {

            for (sequenceStr in actionSequence) {
                sb.append("$sequenceStr ")
            }
        }
        return sb.toString()
    }

    private var name = ""
    private var idCard = ""
    private var webHelper: WebTextHelper? = null
    private var authCount = 0 //认证次数
    private var flagAlipay = 0; //是否支付宝认证地推

    override fun onDestroy() {
        // Disposing here keeps a late Alipay result from reaching a destroyed activity.
        if (mDisposable != null && !mDisposable!!.isDisposed) {
            mDisposable!!.dispose()
        }
        super.onDestroy()
    }

}
