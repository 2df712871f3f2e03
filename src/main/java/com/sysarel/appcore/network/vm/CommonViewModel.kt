/*
 * Builds request bodies, runs network calls through the base class's launch and launchNo helpers,
 * and publishes each result into its own LiveData for screens to observe. Payloads are turned into
 * JSON with Gson and may be encrypted according to the numeric encryption types before being
 * wrapped in a RequestBody. On failure, the user-info and account calls post a toast and fill a
 * matching error LiveData, and the version check writes to onVersionNext. Each call is
 * independent, and the only shared state is the LiveData fields.
 */
package com.sysarel.appcore.network.vm

import android.os.Build
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.sysarel.appcore.base.BaseViewModel
import com.sysarel.appcore.bean.AccountBean
import com.sysarel.appcore.bean.AddressBean
import com.sysarel.appcore.bean.BindDeviceBody
import com.sysarel.appcore.bean.ConfitBean
import com.sysarel.appcore.bean.NoticeBean
import com.sysarel.appcore.bean.UploadImageBean
import com.sysarel.appcore.bean.UserBean
import com.sysarel.appcore.constant.Constant
import com.sysarel.appcore.manager.UserManager
import com.sysarel.appcore.network.bean.BaseBean
import com.sysarel.appcore.utils.AESUtil
import com.sysarel.appcore.utils.RSAUtil
import java.io.File
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

open class CommonViewModel : BaseViewModel() {

    //不加密
    var encryptTypeNone = 0
        /**
         * Only this class can change it, and it is the default encryptType of getRequestBody, so
         * changing it changes which branch a default call takes.
         */
        private set

    //AES加密
    val encryptTypeAES = 1

    //RSA加密
    val encryptTypeRSA = 2

    //先AES加密再RSA加密
    val encryptTypeAESAndRSA = 3

    //先RSA加密再AES加密
    val encryptTypeRSAAndAES = 4

    /**
     * Each lazy LiveData is created on first access, so a screen that never observes one never
     * allocates it.
     */
    val uploadImgData by lazy { MutableLiveData<BaseBean<UploadImageBean>>() }

    val configData by lazy { MutableLiveData<ConfitBean>() }

    val userInfoData by lazy { MutableLiveData<UserBean>() }

    val userInfoDataErr by lazy { MutableLiveData<String>() }

    val resultAddressList by lazy { MutableLiveData<List<AddressBean>?>() }

    val resultDefaultAddress by lazy { MutableLiveData<AddressBean?>() }

    val userAccountData by lazy { MutableLiveData<AccountBean>() }

    val userAccountDataErr by lazy { MutableLiveData<String>() }

    val onVersionUpdate by lazy { MutableLiveData<String>() }

    val onVersionNext by lazy { MutableLiveData<String>() }

    val resultBindDevice by lazy { MutableLiveData<String?>() }

    /**
     * Created eagerly and typed Any because the pay response data is passed through unconverted.
     */
    val payOrderUrlData: MutableLiveData<Any> = MutableLiveData()

    val noticeListData by lazy { MutableLiveData<List<NoticeBean>>() }

    val zfbH5Pay by lazy { MutableLiveData<String>() }

    /**
     * 获取请求body
     */
    fun <T> getRequestBody(
        data: T,
        encryptType: Int = encryptTypeNone
    ): RequestBody {
        var jsonStr = Gson().toJson(data)
        // Any value other than 1 to 4 falls through and sends the plain JSON.
        if (encryptType != encryptTypeNone) {
            if (encryptType == encryptTypeAES) {
                jsonStr = AESUtil.encode(jsonStr, Constant.AES_KEY)
            } else if (encryptType == encryptTypeRSA) {
                jsonStr = RSAUtil.encrypt(jsonStr, Constant.RSA_PUBLIC_KEY)
            } else if (encryptType == encryptTypeAESAndRSA) {
                // AES runs first and its output is then RSA encrypted, so the server must undo RSA
                // before AES; type 4 below reverses this order.
                jsonStr =
                    RSAUtil.encrypt(AESUtil.encode(jsonStr, Constant.AES_KEY), Constant.RSA_PUBLIC_KEY)
            } else if (encryptType == encryptTypeRSAAndAES) {
                jsonStr =
                    AESUtil.encode(RSAUtil.encrypt(jsonStr, Constant.RSA_PUBLIC_KEY), Constant.AES_KEY)
            }
        }
        // The content type stays application/json even when the body is ciphertext.
        return RequestBody.create(MediaType.parse("application/json"), jsonStr)
    }

    /**
     * 上传文件
     */
    fun uploadFile(path: String, tag: String? = null) {
        val file = File(path)
        val requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file)
        val fileName: String
        // For "photo.png" the index is 5, giving "<millis>.png"; ".hidden" (index 0) and "scan"
        // (index -1) both fall back to "<millis>.jpg".
        val index = file.name.lastIndexOf(".")
        fileName = if (index > 0) {
            "${System.currentTimeMillis()}${file.name.substring(index)}"
        } else {
            "${System.currentTimeMillis()}.jpg"
        }
        val body = MultipartBody.Part.createFormData("file", fileName, requestFile)
        // The token is sent as its own multipart body next to the file part.
        val requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), UserManager.getToken())
        launch({ CommonViewModelUploadFile(requestBody, body)() }, {
            // Results with null data are dropped, so observers see nothing for them.
            if (it.data != null) {
                val result = BaseBean<UploadImageBean>()
                result.msg = it.msg
                result.code = it.code
                // The returned data is cast to String and stored with the caller's tag, so
                // observers can tell concurrent uploads apart.
                result.data = UploadImageBean("", it.data as String, tag)
                uploadImgData.value = result
            }
        })
    }

    /**
     * 配置项
     */
    fun getConfig(key: String, tag: String? = null) {
        launch({ getConfigRequest(key) }, {
            if (it.data != null) {
                // A null or blank tag falls back to the key, e.g. getConfig("about") publishes a
                // bean tagged "about".
                configData.value = ConfitBean(it.data!!, if (tag.isNullOrBlank()) key else tag)
            }
        }, isShowDialog = false)
    }

    /**
     * 获取短信验证码
     */
    fun getSmsCode(phone: String, type: String, authToken: String) {
        // The success callback is empty, so the response is ignored.
        launch({ CommonViewModelGetSmsCode(phone, type, authToken)() }, { })
    }

    /**
     * 获取用户信息
     */
    fun getUserInfo() {
        launch({ CommonViewModelGetUserInfo()() }, {
            if (it.data != null) {
                userInfoData.value = it.data
                // The fetched user is also cached through UserManager.
                UserManager.saveUserInfo(it.data)
            } else {
                // The toast is posted while the error LiveData is set directly.
                ui.toastEvent.postValue(it.msg)
                userInfoDataErr.value = it.msg
            }
        }, {
            ui.toastEvent.postValue(it.errMsg)
            userInfoDataErr.value = it.errMsg
        }, isShowDialog = false)
    }

    /**
     * 获取地址列表
     */
    fun getAddressList(flag: Int = 0) {
        launch({ addressListRequest(flag) }, {
            resultAddressList.value = it.data
        })
    }

    /**
     * 获取默认地址
     */
    fun getDefaultAddress() {
        launch({ defaultAddressRequest() }, {
            // Only the first address is kept, and a null or empty list publishes null.
            resultDefaultAddress.value = it.data?.let { list ->
                if (list.isNotEmpty()) {
                    list[0]
                } else {
                    null
                }
            }
        })
    }

    /**
     * 获取会员账户
     */
    fun getAccountBean() {
        launch({ accountBeanRequest() }, {
            if (it.data != null) {
                userAccountData.value = it.data
            } else {
                ui.toastEvent.postValue(it.msg)
                userAccountDataErr.value = it.msg
            }
        }, {
            ui.toastEvent.postValue(it.errMsg)
            userAccountDataErr.value = it.errMsg
        }, isShowDialog = false)
    }

    /**
     * 檢驗app版本號
     */
    fun getAppVersion() {
        // Success is handled by CommonViewModelGetAppVersionCallback holding this view model, and
        // a failure puts the error message into onVersionNext.
        launchNo({ appVersionRequest() }, CommonViewModelGetAppVersionCallback(this), {
            onVersionNext.value = it.errMsg
        })
    }

    /**
     * 绑定设备
     */
    fun bindDevice(deviceId: String) {
        val body = BindDeviceBody(
            deviceId,
            Build.BRAND + " " + Build.MODEL,
            UserManager.getToken()
        )
        // Always AES-encoded, which gives the same body as getRequestBody(body, encryptTypeAES).
        val requestBody = RequestBody.create(
            MediaType.parse("application/json"),
            AESUtil.encode(Gson().toJson(body), Constant.AES_KEY)
        )
        launch({ bindDeviceRequest(requestBody) }, {
            // Publishes the message rather than data, into the same LiveData that unbindDevice
            // uses.
            resultBindDevice.value = it.msg
        }, isShowDialog = true)
    }

    /**
     * 解绑设备
     */
    fun unbindDevice(pwd: String) {
        launch({ CommonViewModelUnbindDevice(pwd)() }, {
            resultBindDevice.value = it.msg
        })
    }

    /**
     * 获取支付url
     */
    fun getPayOrderUrl(type: Int, orderId: String?) {
        // A null orderId is sent as an empty string.
        launch({ CommonViewModelGetPayOrderUrl(type, orderId ?: "")() }, {
            payOrderUrlData.value = it.data
        })
    }

    /**
     * 获取通知消息
     */
    fun getNoticeList(type: Int = 1, pageNum: Int = 1) {
        launch({ noticeListRequest(type, pageNum) }, {
            // A null list becomes an empty one, so observers never receive null.
            noticeListData.value = it.data ?: ArrayList()
        })
    }

    /**
     * 支付宝H5支付
     */
    fun doPay(type: Int = 1) {
        launch({ doPayRequest(type) }, {
            zfbH5Pay.value = it.data
        })
    }
}
