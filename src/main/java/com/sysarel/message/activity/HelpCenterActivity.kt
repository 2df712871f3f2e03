/*
 * Shows the help screen: initData observes resultHelpImage and then asks the view model for the
 * help image, and each value delivered loads its bannerImage into contactInformationIv. A separate
 * helper renders text as a QR bitmap off the main thread with RxJava and puts it into iv_code. The
 * subscription it creates is kept in disposable, and onDestroy disposes it so a late result is not
 * set on the views of a destroyed activity.
 */
package com.sysarel.message.activity

import android.os.Bundle
import android.widget.ImageView
import com.king.zxing.util.CodeUtils
import com.sysarel.appcore.base.BaseVMActivity
import com.sysarel.appcore.ui.BaseTitleBar
import com.sysarel.appcore.utils.dp
import com.sysarel.appcore.utils.loadJPG
import com.sysarel.appcore.utils.setBackListener
import com.sysarel.appcore.utils.showToast
import com.sysarel.message.R
import com.sysarel.message.vm.MessageViewModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * 帮助中心
 */
class HelpCenterActivity : BaseVMActivity<MessageViewModel>() {

    private var disposable: Disposable? = null

    override fun getLayoutResId(): Int {
        return R.layout.activity_help_center
    }

    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun initData() {
        viewModel.resultHelpImage.observe(this) {
            // The safe call skips loading when the layout has no contactInformationIv.
            findViewById<ImageView>(R.id.contactInformationIv)?.loadJPG(it.bannerImage)
        }
        viewModel.getHelpImageInfo()
    }

    override fun setListener() {
        super.setListener()
        findViewById<BaseTitleBar>(R.id.titleBar).setBackListener(this)
    }

    //生成二维码
    private fun createQRCode(content: String?) {
        // Null, empty or whitespace-only content shows a toast and starts no work.
        if (content.isNullOrBlank()) {
            showToast("生成二维码失败")
            return
        }
        // With subscribeOn(io) the map, and so the bitmap creation at 130.dp, runs on a background
        // thread; observeOn moves only setImageBitmap back to the main thread, where views must be
        // touched.
        disposable = Observable.just(content)
            .map { CodeUtils.createQRCode(it, 130.dp) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { findViewById<ImageView>(R.id.iv_code).setImageBitmap(it) }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Checking isDisposed avoids disposing twice; clearing the field drops the reference to
        // the finished subscription.
        if (disposable != null && disposable?.isDisposed == false) {
            disposable?.dispose()
            disposable = null
        }
    }

}
