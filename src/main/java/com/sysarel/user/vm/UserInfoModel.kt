/*
 * Exposes user-account actions to the screens as LiveData results. Each public method hands a
 * request block and a success callback to the inherited launch. The success callback copies the
 * response's data or msg into one of the LiveData fields, which the UI observes. Seven profile and
 * password update methods all write to the same updateSuccess field. The two address methods that
 * take an ID check it first and post a toast instead of sending a request. exchangeAccount also
 * stores the returned token before it publishes its result.
 */
package com.sysarel.user.vm

import androidx.lifecycle.MutableLiveData
import com.sysarel.appcore.bean.UserBean
import com.sysarel.appcore.manager.UserManager
import com.sysarel.appcore.network.bean.BaseBean
import com.sysarel.appcore.network.vm.CommonViewModel
import com.sysarel.user.bean.AgentTopData
import com.sysarel.user.bean.InviteCodeBean
import com.sysarel.user.bean.AccountLoginBean
import com.sysarel.user.bean.LoginRecordBean
import com.sysarel.user.bean.MineNoticeData
import com.sysarel.user.bean.RankBean

/**
 * Each field is created by lazy, so its MutableLiveData exists only once something reads it,
 * either an observer or a success callback.
 */
class UserInfoModel : CommonViewModel() {
    val inviteData: MutableLiveData<InviteCodeBean> by lazy { MutableLiveData() }
    /**
     * The head, nickname, WeChat, Alipay, bank, trade-password and login-password updates all post
     * their response msg here. An observer cannot tell from the value alone which update produced
     * it.
     */
    val updateSuccess: MutableLiveData<String> by lazy { MutableLiveData() }
    val userLoginListBean: MutableLiveData<List<LoginRecordBean>> by lazy { MutableLiveData() }
    val userAccountList: MutableLiveData<List<UserBean>> by lazy { MutableLiveData() }
    val exchangeAccountResult: MutableLiveData<AccountLoginBean> by lazy { MutableLiveData() }

    val mnemonicBackupResult: MutableLiveData<String> by lazy { MutableLiveData() }

    val resultCreateAddress:MutableLiveData<String> by lazy {  MutableLiveData<String>() }
    val resultDeleteAddress:MutableLiveData<String> by lazy {  MutableLiveData<String>() }
    /**
     * The type is nullable because the success callback of modifyDefaultAddress assigns the
     * response data without a null check.
     */
    val resultModifyDefaultAddress:MutableLiveData<String?> by lazy {  MutableLiveData<String?>() }
    val rankListData: MutableLiveData<List<RankBean>> by lazy { MutableLiveData() }
    val pushAgentResult: MutableLiveData<BaseBean<Any>> by lazy { MutableLiveData() }
    val agentTopData: MutableLiveData<AgentTopData> by lazy { MutableLiveData() }
    val messageListData: MutableLiveData<MineNoticeData> by lazy { MutableLiveData() }

    fun getInviteCode() {
        launch(
            block = { UserApi().getInviteCode() },
            success = {
                inviteData.value = it.data
            }
        )
    }

    fun updateUserHead(headImg: String) {
        launch(
            block = { UserApi().updateUserHead(headImg) },
            success = {
                updateSuccess.value = it.msg
            }
        )
    }

    //修改用户昵称
    fun updateNickName(nickName: String) {
        // The token is read from UserManager when the method is called, not when the request block
        // runs, and it is sent in the same map as nickName.
        val data = HashMap<String, String>()
        data["token"] = UserManager.getToken()
        data["nickName"] = nickName
        launch(
            block = { UserApi().updateNickName(data) },
            success = {
                updateSuccess.value = it.msg
            }
        )
    }

    fun updateWechatInfo(customerWechat: String, wechatImg: String) {
        launch(
            block = { UserApi().updateWechatInfo(customerWechat, wechatImg) },
            success = {
                updateSuccess.value = it.msg
            }
        )
    }

    fun updateAlipayInfo(customerAlipay: String, alipayImg: String) {
        launch(
            block = { UserApi().updateAlipayInfo(customerAlipay, alipayImg) },
            success = {
                updateSuccess.value = it.msg
            }
        )
    }

    fun updateBankInfo(bankAccount: String, bankName: String, bankAddress: String, bankCard: String) {
        launch(
            block = { UserApi().updateBankInfo(bankAccount, bankName, bankAddress, bankCard) },
            success = {
                updateSuccess.value = it.msg
            }
        )
    }

    fun updateTradPassword(pwd: String, code: String) {
        launch(
            block = { UserApi().updateTradPassword(pwd, code) },
            success = {
                updateSuccess.value = it.msg
            }
        )
    }

    fun updateLoginPassword(oldPass: String, newPwd: String, code: String) {
        launch(
            block = { UserApi().updateLoginPassword(oldPass, newPwd, code) },
            success = {
                updateSuccess.value = it.msg
            }
        )
    }

    fun getUserLoginLog() {
        launch(
            block = { UserUtils.getUserLoginLog() },
            success = {
                userLoginListBean.value = it.data
            }
        )
    }

    fun getUserAccountList() {
        launch(
            block = {  UserUtils.getUserAccountList() },
            success = {
                userAccountList.value = it.data
            }
        )
    }

    fun exchangeAccount(id: String) {
        // The success callback passes the returned token to UserManager.saveToken before it sets
        // exchangeAccountResult. Observers of the result therefore run after the new token has
        // been stored. If data is null, the value handed to saveToken is null as well.
        launch(
            block = { UserUtils.userExchange(id) },
            success = {
                it.data?.token.apply(UserManager::saveToken)
                exchangeAccountResult.value = it.data
            }
        )
    }

    fun mnemonicBackup(payPass:String="") {
        launch(
            block = { UserUtils.mnemonicBackup(payPass) },
            success = {
                it.data?.let{
                    // The value is set only when data is non-null. A null response leaves any
                    // earlier value in place, and observers are not notified.
                    mnemonicBackupResult.value = it
                }
            }
        )
    }

    /**
     * 创建地址
     */
     fun createAddress(
        addressName: String,
        addressPhone: String,
        addressProvince: String,
        addressCity: String,
        addressArea: String,
        addressInfo: String,
        addressFlag: Int,
        addressId: String
     ){
         // addressFlag and addressId are passed through unchanged. The msg of the response, not
         // its data, is published to resultCreateAddress.
         launch(
             block = { UserUtils.createAddress(addressName,addressPhone,addressProvince,addressCity,addressArea,addressInfo,addressFlag,addressId) },
             success = {
                 resultCreateAddress.value = it.msg
             }
         )
     }

    /**
     * 删除地址
     */
    fun deleteAddress(addressId: String?){
        // A null, empty or whitespace-only ID such as "  " stops here. The toast is posted with
        // postValue and no request is made.
        if (addressId.isNullOrBlank()){
            ui.toastEvent.postValue("未获取到地址ID")
            return
        }
        // After the blank check the compiler smart-casts addressId to a non-null String, so it can
        // be passed to UserUtils.deleteAddress.
        launch(
            block = { UserUtils.deleteAddress(addressId) },
            success = {
                resultDeleteAddress.value = it.data
            }
        )
    }

    /**
     * 修改默认地址
     */
    fun modifyDefaultAddress(addressId: String?){
        // Uses the same guard as deleteAddress: null or blank IDs post the toast and return before
        // launch is called.
        if (addressId.isNullOrBlank()){
            ui.toastEvent.postValue("未获取到地址ID")
            return
        }
        launch(
            block = { UserUtils.modifyDefaultAddress(addressId) },
            success = {
                resultModifyDefaultAddress.value = it.data
            }
        )
    }

    /**
     * 获取排行榜
     */
    fun getRankList(){
        launch(
            block = { UserUtils.getRankList() },
            success = {
                rankListData.value = it.data
            }
        )
    }

    /**
     * 推荐排队
     */
    fun pushAgent(id: String,mProvince:String,mCity:String,mArea:String?){
        // A null mArea is replaced by an empty string, so UserUtils.pushAgent always receives four
        // non-null strings. The whole response object, not only its data, is published to
        // pushAgentResult.
        launch(
            block = { UserUtils.pushAgent(id,mProvince,mCity,mArea ?: "") },
            success = {
                pushAgentResult.value = it
            }
        )
    }

    /**
     * 获取代理排队页面数据
     */
    fun getAgentTopData(){
        launch(
            block = { UserUtils.getAgentTopData() },
            success = {
                agentTopData.value = it.data
            }
        )
    }

    /**
     * 获取消息列表
     */
    fun getMessageList(){
        // This is the only call in this class that passes isShowDialog = false. Every other call
        // uses whatever default launch declares.
        launch(
            block = { UserUtils.getMessageList() },
            success = {
                messageListData.value = it.data
            },
            isShowDialog = false
        )
    }

}
