/*
 * Holds login state for a screen and hands results to observers through lazily created LiveData
 * fields. Each login method passes the inherited launch helper a request block and a response
 * block. The response block may save the token through UserManager, then publishes the returned
 * data.
 */
package com.sysarel.user.vm

import androidx.lifecycle.MutableLiveData
import com.sysarel.appcore.manager.UserManager
import com.sysarel.appcore.network.vm.CommonViewModel
import com.sysarel.user.bean.AccountLoginBean
import com.sysarel.user.biz.ApiUser

class MnemonicViewModel : CommonViewModel() {
    val onSuccessMutableLive: MutableLiveData<String> by lazy {
        MutableLiveData()
    }
    val onError: MutableLiveData<String> by lazy {
        MutableLiveData()
    }
    val loginData: MutableLiveData<AccountLoginBean> by lazy {
        MutableLiveData()
    }

    /**
     * Set only by onLogin2, while loginData is set only by onLogin.
     */
    val loginResult: MutableLiveData<AccountLoginBean> by lazy {
        MutableLiveData()
    }


    fun onRegister(account: String, mnemonic: String) {

    }


    fun onExtraRegister(account: String, mnemonic: String) {

    }

    fun onRegisterUser(account: String, payPass: String, shareCode: String) {

    }

    /**
     * Unlike onLogin2, this saves the token even when it is null or blank.
     */
    fun onLogin(mnemonic: String, deviceId: String) {
        launch({
            ApiUser.entryService.onLogin(
                mnemonic, deviceId
            )
        }, {
            // A response with null data changes neither the stored token nor loginData.
            it.data?.let { data ->
                UserManager.saveToken(data.token)
                loginData.value = data

            }
        })

    }

    fun onLogin2(walletName: String, password: String, deviceId: String) {
        launch({
            ApiUser.entryService.onLogin2(
                walletName, password, deviceId
            )
        }, {
            it.data?.let { data ->
                // Only a non-blank token replaces the stored one
                if (!data.token.isNullOrBlank()) {
                    UserManager.saveToken(data.token)
                }
                loginResult.value = data
            }
        })
    }
}
