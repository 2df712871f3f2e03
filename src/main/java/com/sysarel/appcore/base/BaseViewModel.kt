package com.sysarel.appcore.base

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.sysarel.appcore.constant.Constant
import com.sysarel.appcore.manager.UserManager
import com.sysarel.appcore.network.bean.BaseBean
import com.sysarel.appcore.network.error.ExceptionHandle
import com.sysarel.appcore.network.error.ResponseThrowable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class BaseViewModel : ViewModel(), LifecycleObserver {

    val ui: UIChange by lazy { UIChange() }

    /**
     * 请求: block runs on IO; a code of 0/200 reaches success, 401/404 log out, any other code and
     * any failure reach error, or by default errorAction and a toast.
     */
    fun <T> launch(
        block: suspend () -> BaseBean<T>,
        success: (BaseBean<T>) -> Unit,
        error: ((ResponseThrowable) -> Unit)? = null,
        isShowDialog: Boolean = true
    ) {
        launchNo(block, {
            when (it.code) {
                Constant.HTTP_CODE_SUCCESS, Constant.HTTP_8BTC_CODE_SUCCESS -> success(it)
                Constant.HTTP_CODE_TOKEN_FAILURE, Constant.HTTP_CODE_LOGOUT -> {
                    ui.toastEvent.postValue(it.msg)
                    UserManager.loginOut()
                }
                else -> onFailure(ResponseThrowable(it.code, it.msg), error)
            }
        }, { onFailure(it, error) }, isShowDialog)
    }

    /**
     * 请求: success receives the reply whatever its code; only failures reach error.
     */
    fun <T> launchNo(
        block: suspend () -> BaseBean<T>,
        success: (BaseBean<T>) -> Unit,
        error: (ResponseThrowable) -> Unit = { onFailure(it, null) },
        isShowDialog: Boolean = true
    ) {
        if (isShowDialog) ui.showDialog.value = ""
        viewModelScope.launch {
            val bean = try {
                withContext(Dispatchers.IO) { block() }
            } catch (e: Exception) {
                if (isShowDialog) ui.dismissDialog.value = ""
                error(if (e is ResponseThrowable) e else ExceptionHandle.handleException(e))
                return@launch
            }
            if (isShowDialog) ui.dismissDialog.value = ""
            success(bean)
        }
    }

    private fun onFailure(e: ResponseThrowable, error: ((ResponseThrowable) -> Unit)?) {
        if (error != null) {
            error(e)
        } else {
            ui.errorAction.value = e
            ui.toastEvent.value = e.errMsg
        }
    }

    inner class UIChange {
        val showDialog by lazy { MutableLiveData<String>() }
        val dismissDialog by lazy { MutableLiveData<String>() }
        val errorAction by lazy { MutableLiveData<ResponseThrowable>() }
        val toastEvent by lazy { MutableLiveData<String>() }
    }
}
