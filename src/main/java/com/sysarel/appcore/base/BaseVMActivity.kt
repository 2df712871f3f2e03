/*
 * Base activity that connects a BaseViewModel subclass to its screen. onCreate sets the layout,
 * builds the view model from the subclass's generic argument and sets up the status bar. It then
 * subscribes to the view model's ui events before calling initView, initData and setListener in
 * that order. Loading, error and toast events are sent to a lazily built loading dialog, to
 * onError and to showToast. The same dialog covers picked-image compression.
 */
package com.sysarel.appcore.base

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import androidx.annotation.ColorRes
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.app.AppCompatDialog
import androidx.appcompat.app.SkinAppCompatDelegateImpl
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.gyf.immersionbar.ImmersionBar
import com.sysarel.appcore.R
import com.sysarel.appcore.dialog.MessageDialog
import com.sysarel.appcore.dialog.loader.LatteLoader
import com.sysarel.appcore.manager.ActivityStackManager
import com.sysarel.appcore.network.error.ResponseThrowable
import com.sysarel.appcore.utils.showToast
import java.io.File
import java.lang.reflect.ParameterizedType
import top.zibin.luban.OnCompressListener

abstract class BaseVMActivity<VM : BaseViewModel> : BaseRxPermissionsActivity() {

    /**
     * Assigned only in initImmersionBar, so statusBar and setStatusBarDarkFont work only after
     * onCreate has run it.
     */
    private lateinit var mImmersionBar: ImmersionBar
    lateinit var viewModel: VM
        protected set

    //状态栏高度
    protected var statusBarHeight = 0
    /**
     * When false, showLoading and dismissLoading do nothing; the photo compression path ignores
     * this flag.
     */
    protected open var showLoadingDialog = true

    abstract fun getLayoutResId(): Int

    abstract fun initView(savedInstanceState: Bundle?)

    protected abstract fun initData()

    protected open fun onError(error: ResponseThrowable) {}

    protected open fun setListener() {}

    /**
     * Created on first use, so a screen that never loads never builds the dialog.
     */
    private val loadingDialog: AppCompatDialog by lazy {
        LatteLoader.getLoading(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityStackManager.onActivityCreated(this)
        setContentView(getLayoutResId())
        // Must come before registerUIChange, which reads the lateinit viewModel.
        createViewModel()
        if (isImmersionBarEnabled()) {
            initImmersionBar()
        }

        // Looked up from the system dimen resource; if the id is not found, statusBarHeight stays
        // 0.
        val statusBarHeightId = resources.getIdentifier("status_bar_height", "dimen", "android")
        if (statusBarHeightId > 0) {
            statusBarHeight = resources.getDimensionPixelSize(statusBarHeightId)
        }

        registerUIChange()
        // The hooks run after the observers exist, so events that initData triggers reach the
        // loading, error and toast handlers.
        initView(savedInstanceState)
        initData()
        setListener()
    }

    val statusBar:ImmersionBar
        get() =mImmersionBar

    /**
     * 是否可以使用沉浸式
     * Is immersion bar enabled boolean.
     *
     * @return the boolean
     */
    protected fun isImmersionBarEnabled(): Boolean {
        return true
    }

    /**
     * init immersionBar.
     */
    private fun initImmersionBar() {
        //设置共同沉浸式样式
        mImmersionBar = ImmersionBar.with(this)
            .statusBarDarkFont(statusBarDarkFont())
        mImmersionBar.init()
    }
    protected fun setStatusBarDarkFont(isDarkFont: Boolean,@ColorRes bgColorId:Int = 0) {
        // A bgColorId of 0 picks a default: bg_dark_color for dark font, white for light font; any
        // other id is used as given.
        mImmersionBar.statusBarDarkFont(isDarkFont).statusBarColor(if (bgColorId == 0) (if (isDarkFont) R.color.bg_dark_color else R.color.white) else bgColorId).init()
    }

    private fun registerUIChange() {
        // The payloads of showDialog and dismissDialog are ignored; only the event matters.
        viewModel.ui.showDialog.observe(this, Observer {
            showLoading()
        })
        viewModel.ui.dismissDialog.observe(this, Observer {
            dismissLoading()
        })
        viewModel.ui.errorAction.observe(this, Observer {
            onError(it)
        })
        viewModel.ui.toastEvent.observe(this, Observer {
            showToast(it)
        })
    }

    protected open fun showLoading() {
        if (showLoadingDialog) LatteLoader.showLoading(loadingDialog)
    }

    protected open fun dismissLoading() {
        if (showLoadingDialog) LatteLoader.dismissLoading(loadingDialog)
    }

    private fun createViewModel() {
        viewModel = ViewModelProvider(this).get(getTClass())
    }

    private fun getTClass(): Class<VM> {
        // Reads the type arguments of the concrete class's direct superclass: for MainActivity :
        // BaseVMActivity<MainVM>() it gets [MainVM] and returns MainVM. The casts need that
        // superclass to be parameterized, with the view model as its last type argument.
        val type = this::class.java.genericSuperclass as ParameterizedType
        return type.actualTypeArguments.last() as Class<VM>
    }

    fun showMessageDialog(
        msg: String,
        title: String = "提示",
        autoDismiss: Boolean = true,
        showCancel: Boolean = true,
        cancelText: String = "取消",
        confirmText: String = "确定",
        cancel: (() -> Unit)? = null,
        confirm: (() -> Unit)? = null
    ) {
        MessageDialog.Builder(this)
            .setTitle(title)
            .setMessage(msg)
            .setAutoDismiss(autoDismiss)
            .setCancel(cancelText)
            .showCancel(showCancel)
            .setConfirm(confirmText)
            .setCancelListener(object : MessageDialog.OnCancelListener {
                // A null cancel or confirm lambda leaves that listener doing nothing.
                override fun onCancel(dialog: Dialog?) {
                    cancel?.invoke()
                }
            })
            .setConfirmListener(object : MessageDialog.OnConfirmListener {
                override fun onConfirm(dialog: Dialog?) {
                    confirm?.invoke()
                }
            })
            .show()
    }

    private fun statusBarDarkFont(): Boolean {
        // With false here, the status bar starts with light font.
        return false
    }


    fun showNotNoticeDialog(){
        // One button, which closes the notice.
        showMessageDialog("即将开放,敬请期待！","温馨提示", showCancel = false)
    }


    override fun getDelegate(): AppCompatDelegate {
        return SkinAppCompatDelegateImpl.get(this, this)
    }


     fun getPhotoSingleSelect(data: Intent?, function: (it:String) -> Unit) {
        // If the single-argument overload returns null nothing happens; otherwise that file is
        // compressed with the builder from getLuBanBuilder.
        getPhotoSingleSelect(data)?.let { file ->
            getLuBanBuilder().load(file).setCompressListener(object : OnCompressListener {
                override fun onStart() {
                    // Shown whatever showLoadingDialog says, and only if it is not already
                    // visible.
                    if (!loadingDialog.isShowing) {
                        LatteLoader.showLoading(loadingDialog)
                    }
                }

                override fun onSuccess(file: File) {
                    // The caller gets the compressed file's path before the dialog closes.
                    function(file.absolutePath)
                    LatteLoader.dismissLoading(loadingDialog)
                }

                override fun onError(e: Throwable) {
                    // On failure the callback is never invoked; only the dialog closes.
                    LatteLoader.dismissLoading(loadingDialog)
                }
            }).launch()
        }
    }
}
