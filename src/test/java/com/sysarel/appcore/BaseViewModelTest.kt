/*
 * Covers BaseViewModel's error paths. A token the server rejects clears the stored token and
 * toasts a re-login message, and a thrown network exception reaches errorAction and the toast. A
 * refused BaseBean goes to launchNo's callback but to launch's error callback.
 */
package com.sysarel.appcore

import com.sysarel.appcore.base.BaseViewModel
import com.sysarel.appcore.manager.UserManager
import com.sysarel.appcore.network.bean.BaseBean
import com.sysarel.appcore.network.error.ERROR
import com.sysarel.appcore.network.vm.CommonViewModel
import com.sysarel.zaisb.AppHost
import java.net.ConnectException
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BaseViewModelTest {

    @Test
    fun aRefusedTokenLogsTheUserOut() {
        // Read and discarded, so that whatever AppHost does when the backend is first touched runs
        // before the request.
        AppHost.backend
        UserManager.saveToken("stale-token")
        val vm = CommonViewModel()
        vm.getAccountBean()
        // The request runs off the test thread, so the test polls before asserting.
        AppHost.waitUntil { UserManager.getToken().isEmpty() }
        assertEquals("", UserManager.getToken())
        assertEquals("登录失效，请重新登录", vm.ui.toastEvent.value)
    }

    @Test
    fun aFailedRequestReachesErrorActionAndTheToast() {
        val vm = BaseViewModel()
        // A ConnectException from the block is mapped to NETWORD_ERROR, whose key becomes the
        // error code and whose value becomes the toast.
        vm.launch<String>({ throw ConnectException("refused") }, { error("no success expected") })
        AppHost.waitUntil { vm.ui.errorAction.value != null }
        assertEquals(ERROR.NETWORD_ERROR.key, vm.ui.errorAction.value!!.code)
        assertEquals(ERROR.NETWORD_ERROR.value, vm.ui.toastEvent.value)
    }

    @Test
    fun launchNoHandsOnARefusalWhileLaunchRoutesItToError() {
        val refused = BaseBean<String>().apply { code = 500; msg = "余额不足" }
        val vm = BaseViewModel()
        var seen: BaseBean<String>? = null
        var errorMsg: String? = null
        vm.launchNo({ refused }, { seen = it })
        vm.launch({ refused }, { error("no success expected") }, { errorMsg = it.errMsg })
        // Both calls are asynchronous; the test waits until each callback has run.
        AppHost.waitUntil { seen != null && errorMsg != null }
        assertEquals(500, seen!!.code)
        assertEquals("余额不足", errorMsg)
    }
}
