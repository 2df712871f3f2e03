/*
 * Base for screens with a send-code button: a click checks canSend, then opens a captcha dialog
 * whose string token is passed to the subclass's onSendCode. The subclass calls startTimer, which
 * disables the button and counts down 60 seconds on the main thread before re-enabling it. The
 * button is looked up in initView, so setListener attaches nothing unless initView ran first. The
 * running countdown is kept in timer and disposed in onDestroy.
 */
package com.sysarel.user.activity.base

import android.os.Bundle
import android.widget.TextView

import com.sysarel.appcore.base.BaseVMActivity
import com.sysarel.appcore.base.BaseViewModel
import com.sysarel.appcore.manager.DXCaptchaManager
import com.sysarel.appcore.utils.click
import com.sysarel.user.R

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

/**
 * 获取验证码
 */
abstract class SendCodeBaseActivity<VM : BaseViewModel> : BaseVMActivity<VM>() {

    /**
     * 获取验证码按钮
     */
    private var sendCodeText: TextView? = null
    /*定时器*/
    private var timer: Disposable? = null

    /**
     * Set to true by startTimer and never reset in this class.
     */
    protected var isSendCode: Boolean = false

    /**
     * Override to use a different button id from the layout.
     */
    open fun getSendCodeId(): Int {
        return R.id.tv_code
    }

    override fun initView(savedInstanceState: Bundle?) {

        sendCodeText = findViewById(getSendCodeId())
    }

    override fun setListener() {
        if (sendCodeText != null) {
            sendCodeText?.click {
                sendCode()
            }
        }
    }

    private fun sendCode() {
        if (canSend()) {
            // onSendCode is handed over as the callback and receives the token string.
            DXCaptchaManager.showDialog(this, ::onSendCode)
        }
    }

    abstract fun onSendCode(autoToken: String)

    protected open fun canSend(): Boolean {
        return true
    }

    protected fun startTimer() {
        isSendCode = true
        // interval emits 0, 1, 2 and so on, one per second, and take stops it after 60 ticks: t=0
        // shows "60 s", t=59 shows "1 s", then onComplete restores the label.
        Observable.interval(1, TimeUnit.SECONDS)
            .take(60L)//60s
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Long> {
                override fun onSubscribe(d: Disposable) {
                    // Disposes any earlier countdown so two timers never write to the button at
                    // once.
                    if (timer != null && !timer!!.isDisposed) {
                        timer!!.dispose()
                    }
                    timer = d
                    sendCodeText?.isEnabled = false
                    sendCodeText?.text = "60 s"
                }

                override fun onNext(t: Long) {
                    sendCodeText?.text = "${60 - t} s"
                }

                // An error is handled like completion, so the button is always re-enabled.
                override fun onError(e: Throwable) {
                    onComplete()
                }

                override fun onComplete() {
                    sendCodeText?.text = "获取验证码"
                    sendCodeText?.isEnabled = true
                }
            })
    }

    override fun onDestroy() {
        if (timer != null && !timer!!.isDisposed) {
            timer!!.dispose()
        }
        timer = null
        super.onDestroy()
    }
}
