/*
 * Base fragment that inflates a layout, builds its view model by reflection from the subclass's
 * type argument, and routes the view model's UI events (loading dialog, errors, toasts) to the
 * screen. onViewCreated runs in a fixed order: create the view model, register it as a lifecycle
 * observer, read the status bar height, observe UI events, then run the initView, initData and
 * setListener hooks. lazyLoadData runs once after each view creation, the first time the fragment
 * is STARTED and isFirst is true. The UI events and photo compression share one loading dialog.
 */
package com.sysarel.appcore.base

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.sysarel.appcore.dialog.MessageDialog
import com.sysarel.appcore.dialog.loader.LatteLoader
import com.sysarel.appcore.network.error.ResponseThrowable
import com.sysarel.appcore.utils.showToast
import java.io.File
import java.lang.reflect.ParameterizedType
import top.zibin.luban.OnCompressListener

abstract class BaseVMFragment<VM : BaseViewModel> : BaseRxPermissionsFragment() {

    /**
     * Stays 0 if the platform's status_bar_height dimen cannot be found.
     */
    protected var statusBarHeight = 0

    lateinit var viewModel: VM
        protected set

    /**
     * Only gates dialogs driven by view model events; the photo compression callbacks show the
     * dialog regardless.
     */
    protected open var showLoadingDialog = true

    abstract fun getLayoutRes(): Int

    /**
     * Created on first use with the context at that moment, so the first show must happen while
     * attached.
     */
    private val loadingDialog: AppCompatDialog by lazy {
        LatteLoader.getLoading(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(getLayoutRes(), container, false)

    protected open var isFirst = true
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reset so a recreated view, such as after returning from the back stack, loads its data
        // again.
        isFirst = true

        // Must precede the observer registration and registerUIChange, which both read viewModel.
        createViewModel()

        // Throws ClassCastException if the view model is not a LifecycleObserver.
        lifecycle.addObserver(viewModel as LifecycleObserver)

        val resourceId =
            resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            statusBarHeight = resources.getDimensionPixelSize(resourceId)
        }

        // Observers are bound to viewLifecycleOwner, so they end with the view and are added again
        // on the next onViewCreated.
        registerUIChange()

        initView(savedInstanceState)
        initData()

        setListener()

        onVisible()
    }

    open fun initData() { }
    open fun initView(savedInstanceState: Bundle?) {}
    protected open fun setListener() {
    }

    protected open fun onError(error: ResponseThrowable) {

    }

    override fun onResume() {
        super.onResume()
        onVisible()
    }

    open fun lazyLoadData() {

    }

    override fun onStop() {
        super.onStop()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            onVisible()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
    }

    private fun onVisible() {
        // Compares for equality with STARTED, not isAtLeast. During onResume the fragment is still
        // STARTED, so the load runs there. A visible hint arriving once the fragment is RESUMED
        // does not trigger it.
        if (lifecycle.currentState == Lifecycle.State.STARTED && isFirst) {
            lazyLoadData()
            isFirst = false
        }
    }

    private fun registerUIChange() {

        viewModel.run {
            ui.showDialog.observe(viewLifecycleOwner, Observer { msg ->
                showLoading()
            })

            ui.dismissDialog.observe(viewLifecycleOwner, Observer {
                dismissLoading()
            })

            ui.errorAction.observe(viewLifecycleOwner, Observer { error ->
                onError(error)
            })

            ui.toastEvent.observe(viewLifecycleOwner, Observer { msg ->
                msg.showToast()
            })
        }
    }

    protected open fun showLoading() {
        if (showLoadingDialog) {
            LatteLoader.showLoading(loadingDialog)
        }
    }

    protected open fun dismissLoading() {
        if (showLoadingDialog) {
            LatteLoader.dismissLoading(loadingDialog)
        }
    }

    protected open fun createViewModel() {
        viewModel = ViewModelProvider(this).get(getTClass())
    }

    // The view model class is the last generic type argument of the subclass.
    private fun getTClass(): Class<VM> {
        // Only the direct superclass is read. For example, class HomeFragment :
        // BaseVMFragment<HomeViewModel>() yields HomeViewModel.
        val type = javaClass.genericSuperclass as ParameterizedType
        val actualTypeArguments = type.actualTypeArguments
        return actualTypeArguments.last() as Class<VM>
    }

    fun showMessageDialog(
        msg: String,
        title: String = "提示",
        showCancel: Boolean = true,
        confirmText: String = "确定",
        cancel: (() -> Unit)? = null,
        confirm: (() -> Unit)? = null
    ) {
        MessageDialog.Builder(activity)
            .setTitle(title)
            .setMessage(msg)
            .showCancel(showCancel)
            .setConfirm(confirmText)
            .setCancelListener { cancel?.invoke() }
            .setConfirmListener { confirm?.invoke() }
            .show()
    }

    fun showNotNoticeDialog() {
        showMessageDialog("即将开放,敬请期待！", "温馨提示", false)
    }
    /**
     * Compresses the picked image and passes the compressed file's path to function. Nothing
     * happens when no path comes from data.
     */
    fun getPhotoSingleSelect(data: Intent?, function: (String) -> Unit) {
        val photoSingleSelect = getPhotoSingleSelect(data)
        if (photoSingleSelect != null) {
            getLuBanBuilder()
                .load(photoSingleSelect)
                .setCompressListener(object : OnCompressListener {
                    override fun onStart() {
                        // Skips the show if the dialog is already visible.
                        if (!loadingDialog.isShowing) {
                            LatteLoader.showLoading(loadingDialog)
                        }
                    }

                    override fun onSuccess(file: File) {
                        // Runs before the dialog closes. On error, function is never called.
                        function.invoke(file.absolutePath)
                        LatteLoader.dismissLoading(loadingDialog)
                    }

                    override fun onError(e: Throwable) {
                        LatteLoader.dismissLoading(loadingDialog)
                    }

                }).launch()
        }
    }
}
