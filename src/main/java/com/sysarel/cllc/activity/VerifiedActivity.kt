/*
 * Runs the identity-verification flow: the user enters a name and ID number, and "next" fetches
 * user info through VerifiedViewModel. The activity does not call the next step directly. Each
 * server result arrives on a LiveData observer registered in initData, and that observer triggers
 * the following step. The next step is either fetching a certify id and launching ZIMFacade face
 * verification, offering payment when authCount is zero, or running an AuthTask authorization
 * first when flagAlipay is not 1. The isPay flag and onResume re-fetch user info after payment, so
 * the chain restarts with the updated count. mDisposable holds at most one running AuthTask or
 * PayTask chain.
 */
package com.sysarel.cllc.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher

import androidx.lifecycle.Observer

import com.alipay.sdk.app.AuthTask
import com.alipay.sdk.app.PayTask
import com.aliyun.aliyunface.api.ZIMCallback
import com.aliyun.aliyunface.api.ZIMFacade
import com.aliyun.aliyunface.api.ZIMFacadeBuilder
import com.aliyun.aliyunface.api.ZIMResponse
import com.sysarel.appcore.base.BaseVMActivity
import com.sysarel.appcore.utils.WebTextHelper
import com.sysarel.appcore.utils.click
import com.sysarel.appcore.utils.onFinish
import com.sysarel.appcore.utils.pay.zfbH5Pay
import com.sysarel.appcore.utils.setBackListener
import com.sysarel.appcore.utils.showToast
import com.sysarel.cllc.R
import com.sysarel.cllc.bean.PayResult
import com.sysarel.cllc.vm.VerifiedViewModel
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_verified.*

class VerifiedActivity : BaseVMActivity<VerifiedViewModel>() {

    override fun getLayoutResId() = R.layout.activity_verified

    //判断当前是否是支付状态
    private var isPay = false

    private var webHelper: WebTextHelper? = null

    //认证次数
    private var authCount = 0

    // The single in-flight Rx chain. Each new chain disposes the previous one before replacing it,
    // and onDestroy disposes whatever is left.
    private var mDisposable: Disposable? = null

    // These mirror their edit fields through onTextChanged. name and idCard are the values sent
    // when requesting a certify id.
    private var name = ""
    private var idCard = ""
    private var alipay = ""
    private var wechat = ""
    private var phone = ""
    private var bank = ""
    private var bankCard = ""
    // Defaults to 1 and falls back to 1 when user info lacks it. A value of 1 goes straight to the
    // authCount check; any other value requests an authorization signature first.
    private var flagAlipay = 1

    override fun initView(savedInstanceState: Bundle?) {

        // Both pull gestures are disabled. The layout is only used for its finish call in the user
        // info observer.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setEnableLoadMore(false)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setEnableRefresh(false)
        // Installed here so that the later getMetaInfos and ZIMFacadeBuilder.create calls find the
        // SDK ready.
        ZIMFacade.install(this)

        webHelper = WebTextHelper(findViewById(R.id.webview))
        webHelper?.setNotClick(false)
    }

    override fun initData() {
        // Every user info response restarts verification, including the re-fetch from onResume.
        // Example: authCount 0 shows the pay dialog; after paying, a reload with authCount 1 leads
        // to getCertifyId.
        viewModel.userInfoData.observe(this, Observer {
            refreshLayout?.onFinish(true)
            authCount = it?.authCount ?: 0
            flagAlipay = it?.flagAlipay ?: 1
            //请求权限，启动认证
            startVerify()
        })

        // The server-signed string is passed to doAliPayAuth. Exceptions thrown while building the
        // chain become a toast.
        viewModel.resultAliPaySignature.observe(this, Observer {
            try {
                doAliPayAuth(it)

            } catch (e: Exception) {
                showToast("启动授权失败：$e")
            }
        })

        // Repeats the same authCount branch that startVerify uses.
        viewModel.msgSuccessData.observe(this, Observer {
            if (authCount > 0) {
                getCertifyId()
            } else {
                showPayMsgDialog()
            }
        })

        viewModel.zfbH5Pay.observe(this, Observer {
            // Records whether the H5 payment was launched, so that onResume knows to refresh the
            // user info.
            isPay = zfbH5Pay(it)
        })
        //服务端获取后 调起人脸认证
        viewModel.resultVerifyCertifyId.observe(this, Observer {
            // Both values may be null. verified stops on a blank certifyId, and ticketId is only
            // used after a passing result.
            verified(it?.certifyId,it?.ticketId)
        })

        // The server has accepted the verification notice, so the activity opens the success
        // result and closes itself.
        viewModel.resultNotifyVerify.observe(this, Observer {
            ResultActivity.startResultActivity(this,true,"认证成功","")
            finish()
        })
    }

    override fun setListener() {
        super.setListener()
        titleBar.setBackListener(this)

        editName.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Keeps name in step with every edit, so the next-button handler reads the field
            // without querying the view.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                name = s.toString()
            }

        })

        editIdCard.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                idCard = s.toString()
            }

        })

        //支付宝相关
        editAliPayAccount.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                alipay = s.toString()
            }

        })

        editWeChatAccount.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                wechat = s.toString()
            }

        })


        //银行卡相关
        editBankAccount.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                bankCard = s.toString()
            }

        })

        editBankType.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                bank = s.toString()
            }

        })

        editPhone.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                phone = s.toString()
            }

        })

        // Only checks that name and idCard are non-empty; their format is not validated here.
        tvToNext.click {
            if (TextUtils.isEmpty(name)) {
                showToast("请输入姓名")
            } else if (TextUtils.isEmpty(idCard)) {
                showToast("请输入身份证号")
            } else {
                getData()
            }
        }

    }

    // Entry point of the chain, also reused by onActivityResult.
    private fun getData() {
        viewModel.getUserInfo()
    }

    // The branch runs inside the callback given to startCameraOrExternalStorage. Any exception
    // thrown while requesting is caught and shown as a toast.
    private fun startVerify() {
        try {
            startCameraOrExternalStorage {
                //支付宝认证
                if (flagAlipay == 1) {
                    if (authCount > 0) {
                        getCertifyId()
                    } else {
                        showPayMsgDialog()
                    }
                } else { //支付宝授权
                    viewModel.getAliPayLoginSignature()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            showToast("权限申请失败：$e")
        }
    }

    //人脸认证
    private fun verified(certifyId: String?,ticketId:String?) {
        try {
            //启动认证
            if (certifyId.isNullOrBlank()) {
                showToast("未获取到认证CertifyId")
                return
            }
            // A new facade is built for each attempt.
            val zimFacade: ZIMFacade = ZIMFacadeBuilder.create(this)
            zimFacade.verify(certifyId, true, object : ZIMCallback {
                override fun response(response: ZIMResponse?): Boolean {
                    //ZIM SDK执行完成后处理结果返回数据
                    if (response != null && 1000 == response.code) {
                        //认证通知服务端
                        viewModel.getNotifyVerify(ticketId)
                    } else {
                        //认证结果
                        ResultActivity.startResultActivity(this@VerifiedActivity,false,"code=${response?.code}　　msg=${response?.msg}","认证失败")
                    }
                    return true
                }
            })
        } catch (e: Exception) {
            showToast("启动认证失败：$e")
        }
    }


    //开始认证
    private fun getCertifyId() {
        try {
            //获取metaInfos
            val metaInfos = ZIMFacade.getMetaInfos(this)
            viewModel.getDescribeVerifyCertifyId(name, idCard,metaInfos?:"")
        } catch (e: Exception) {
            showToast("获取MetaInfos失败：$e")
        }
    }

    private fun showPayMsgDialog() {
        // Confirming calls doPay. The payment data comes back through the zfbH5Pay observer, not
        // through this callback.
        showMessageDialog(
            "认证次数不足，是否前往支付？\n注：如已支付，请稍后再试",
            showCancel = true,
            confirmText = "前往支付"
        ) {
            viewModel.doPay()
        }


    }


    override fun onResume() {
        super.onResume()
        if (isPay) {
            // Cleared before fetching so that later resumes do not re-query.
            isPay = false
            viewModel.getUserInfo()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 888: -200 asks to requery verification info, and RESULT_OK closes this
        // page.
        if (requestCode == 888) {
            if (resultCode == -200){
                //需要查询认证信息
                getData()
            }else if (resultCode == RESULT_OK){
                //退出页面
                finish()
            }
        }
    }

    private fun doAliPayAuth(data: String) {
        // Disposing the old chain first means a late result from an earlier authorization is not
        // delivered.
        if (mDisposable != null && !mDisposable!!.isDisposed) {
            mDisposable?.dispose()
        }
        // authV2 blocks, so subscribeOn moves it to the io scheduler. Its map result is parsed
        // into PayResult and handled on the main thread.
        mDisposable = Observable.just(data)
            .map { AuthTask(this).authV2(it, true) }
            .map { PayResult(it) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                Consumer { result: PayResult ->
                    if (TextUtils.equals(result.resultStatus, "9000")) {
                        viewModel.aliPayAuth(result.getResultSection("user_id"),result.getResultSection("auth_code"))
                    } else {
                        showToast("授权失败")
                    }
                },
                Consumer { error: Throwable ->
                    showToast("授权异常" + error.message)
                })
    }


     // Follows the same pattern with PayTask.payV2. The status "9000" requests a certify id
     // directly instead of going through user info.
     private fun doAliPay(data: String) {
        if (mDisposable != null && !mDisposable!!.isDisposed) {
            mDisposable?.dispose()
        }
        mDisposable = Observable.just(data)
            .map { PayTask(this).payV2(it, true) }
            .map { PayResult(it) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { result: PayResult ->
                if (TextUtils.equals(result.resultStatus,"9000")){
                    //下购买成功，获取CertifyId
                    val metaInfos = ZIMFacade.getMetaInfos(this)
                    viewModel.getDescribeVerifyCertifyId(name,idCard,metaInfos)
                }else {
                    showToast("支付失败")
                }
            })
    }


    override fun onDestroy() {
        // Disposing here stops a pending task from calling back into the destroyed activity.
        if (mDisposable != null && !mDisposable!!.isDisposed) {
            mDisposable?.dispose()
        }

        super.onDestroy()
    }

}
