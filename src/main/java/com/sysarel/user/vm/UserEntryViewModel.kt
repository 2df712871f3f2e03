/*
 * Drives the user entry screens, where login, registration and password reset each run an
 * ApiUser.entryService call through CommonViewModel's launch and publish results to LiveData
 * fields the UI observes. A successful login saves the returned token through UserManager before
 * posting the bean to loginData, and failures go to loginError. getCaptcha must run before
 * onLoginAes, because the entered code is compared with the current code of the IdentifyingCode
 * singleton.
 */
package com.sysarel.user.vm

import android.graphics.Bitmap
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.sysarel.appcore.constant.Constant
import com.sysarel.appcore.manager.UserManager
import com.sysarel.appcore.network.error.ResponseThrowable
import com.sysarel.appcore.network.vm.CommonViewModel
import com.sysarel.appcore.utils.AESUtil
import com.sysarel.user.bean.AccountLoginBean
import com.sysarel.user.bean.LoginBody
import com.sysarel.user.biz.ApiUser
import com.sysarel.user.utils.IdentifyingCode
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * <pre>
 * desc   : 用户 入口 ViewModel
</pre> *
 */
class UserEntryViewModel : CommonViewModel() {

    /**
     * Lazily created, and given a fresh captcha image each time getCaptcha runs.
     */
    val captchaData : MutableLiveData<Bitmap> by lazy { MutableLiveData<Bitmap>() }

    val loginData : MutableLiveData<AccountLoginBean> by lazy { MutableLiveData<AccountLoginBean>() };

    val loginError : MutableLiveData<ResponseThrowable> by lazy { MutableLiveData<ResponseThrowable>() }

    /**
     * Shared by registration and password reset, so an observer cannot tell which call produced
     * the message.
     */
    val onSuccessMutableLive : MutableLiveData<String> by lazy { MutableLiveData<String>() }

    fun getCaptcha(){
        captchaData.value = IdentifyingCode.getInstance().createBitmap()
    }

    fun onLogin(phone : String , password: String ,code : String){
        launch(
            {
                ApiUser.entryService.onLogin(phone, password);
            },
            {
                var data = it.data;
                if (data != null){
                    // The token is saved before loginData fires, so observers reacting to the
                    // login already have the stored token.
                    UserManager.saveToken(data.token);
                    loginData.value = data;
                }
            },
            {
                loginError.value = it;
            })

    }

    /**
     *  login & aes
     */
    fun onLoginAes(deviceId : String , phone : String ,password: String ,code : String){
        // The captcha is checked locally with an exact string comparison, and on a mismatch no
        // request is sent.
        if (TextUtils.equals(code,IdentifyingCode.getInstance().getCode())){
            // The current time in milliseconds is serialized together with the credentials inside
            // the encrypted payload.
            val loginBody = LoginBody(deviceId,phone,password , System.currentTimeMillis());
            var gson = Gson();
            val reqBody = gson.toJson(loginBody);
            // The JSON is encrypted with AESUtil before wrapping, so the body carries ciphertext
            // even though it is labelled application/json.
            val body: RequestBody = RequestBody.create(MediaType.parse("application/json"), AESUtil.encode(reqBody,
                Constant.AES_KEY
            ))
            launch(
                {
                    ApiUser.entryService.onLoginAes(body);
                },
                {
                    var data = it.data;
                    if (data != null){
                        UserManager.saveToken(data.token);
                        loginData.value = data;
                    }
                },
                {
                    loginError.value = it;
                })
        } else {
            // A wrong captcha is reported through the same loginError channel as server failures.
            loginError.value = ResponseThrowable(404,"验证码不正确")
        }

    }


    /**
     * 用户注册
     */
    fun onRegister(phone : String,password: String ,code: String,shareCode : String , payPass : String){
        launch(
            {
                ApiUser.entryService.onRegister(phone, password,code,shareCode,payPass);
            },
            {
                // Only the response message is posted, not its data.
                onSuccessMutableLive.value = it.msg;
            })
    }

    /**
     * 忘记密码
     */
    fun onForgetPwd(phone: String,code: String , password: String){
        launch(
            {
                ApiUser.entryService.onForgetPwd(phone,code,password);
            },
            {
                onSuccessMutableLive.value = it.msg;
            })
    }

}
