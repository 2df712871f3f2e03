/*
 * Shows a web page in an in-app web view with a matching title, both chosen from an integer type
 * read from the launching intent. Types 1 to 3 map to fixed titles and to addresses held in this
 * class, and any other type uses the title and address passed as extras. initData depends on
 * initView having already read the extras into openType and htmlUrl and having built webHelper.
 * setListener wires the back button and a chrome client that drives a progress bar from the page's
 * load progress.
 */
package com.sysarel.user.activity

import android.os.Bundle
import android.view.View
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ProgressBar

import com.sysarel.appcore.base.BaseVMActivity
import com.sysarel.appcore.constant.Constant
import com.sysarel.appcore.network.vm.NoViewModel
import com.sysarel.appcore.ui.BaseTitleBar
import com.sysarel.appcore.ui.TRSWebView
import com.sysarel.appcore.utils.setBackListener
import com.sysarel.appcore.utils.WebTextHelper
import com.sysarel.user.R

class WebActivity : BaseVMActivity<NoViewModel>() {

    /**
     * These values are read from the ROUTE_KEY_ARG extra; TYPE_OTHER, or any value other than 1 to
     * 3, falls to the else branches that use the passed title and address.
     */
    companion object {
        const val TYPE_HYDZ = 1//合约地址
        const val TYPE_HDDZ = 2//黑洞地址
        const val TYPE_KYDM = 3//开源代码
        const val TYPE_OTHER = 4//其他

    }

    /**
     * Null until initView, so the safe calls in initData do nothing if the helper was never built.
     */
    private var webHelper: WebTextHelper? = null
    private val hyUrl="https://cn.etherscan.com/address/0x4f1e1fd803bb5812aa4970cff99487bdf1d0684b"
    private val hdUrl="https://cn.etherscan.com/address/0x0000000000000000000000000000000000000000"
    private val kydmUrl="https://cn.etherscan.com/address/0x4f1e1fd803bb5812aa4970cff99487bdf1d0684b#code"

    /**
     * Matches the extra's fallback, so a missing extra shows the first fixed page.
     */
    private var openType=1

    private var htmlUrl=""

    private var pageTitle=""

    override fun getLayoutResId(): Int {
        return R.layout.activity_web
    }

    override fun initView(savedInstanceState: Bundle?) {
        openType=intent?.getIntExtra(Constant.ROUTE_KEY_ARG,TYPE_HYDZ)?:TYPE_HYDZ
        // Used only for types other than 1 to 3; when absent, an empty string is passed to
        // showWebUrl.
        htmlUrl=intent?.getStringExtra(Constant.ROUTE_KEY_ARG_1)?:""
        pageTitle=intent?.getStringExtra(Constant.ROUTE_KEY_ARG_2)?:"未知"
        findViewById<BaseTitleBar>(R.id.titlebar).setTitleText(
            when(openType){
                TYPE_HYDZ->"合约地址"
                TYPE_HDDZ->"黑洞地址"
                TYPE_KYDM->"开源代码"
                else ->pageTitle
            }
        )
        webHelper = WebTextHelper(findViewById<TRSWebView>(R.id.webview))
        webHelper?.setNotClick(false)
    }

    override fun initData() {
        // Mirrors the title mapping in initView so each fixed title stays paired with its page;
        // for example, type 2 shows the second title and loads hdUrl.
        webHelper?.showWebUrl(when(openType){
            TYPE_HYDZ->hyUrl
            TYPE_HDDZ->hdUrl
            TYPE_KYDM->kydmUrl
            else ->htmlUrl
        })
    }

    override fun setListener() {
        super.setListener()
        findViewById<BaseTitleBar>(R.id.titlebar).setBackListener(this)
        // Assigning here replaces any chrome client previously set on this view.
        findViewById<TRSWebView>(R.id.webview).webChromeClient = object: WebChromeClient() {
            override fun onJsConfirm(
                view: WebView,
                url: String,
                message: String,
                result: JsResult
            ): Boolean {
                return super.onJsConfirm(view, url, message, result)
            }

            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                val progressBar = findViewById<ProgressBar>(R.id.mProgressBar)
                progressBar.progress = newProgress
                // Any value below 100 shows the bar again, so a later load after one has finished
                // makes the bar visible once more.
                if (newProgress == 100) {
                    progressBar.visibility = View.GONE
                } else {
                    if (progressBar.visibility!=View.VISIBLE){
                        progressBar.visibility = View.VISIBLE
                    }
                }
            }
            override fun onReceivedTitle(view: WebView, title: String) {
                // 一般网页的title由html文档或服务器的controller设置
                super.onReceivedTitle(view, title)
            }
        }
    }
}
