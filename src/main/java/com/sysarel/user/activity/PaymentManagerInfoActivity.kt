/*
 * Lets the user enter or change WeChat or Alipay receiving details: an account name plus a
 * payment-code image. Data moves in two steps. Pressing btnOpened checks the input and uploads the
 * picked image through the view model. The uploadImgData observer then sends the account together
 * with the returned URL. The updateSuccess observer shows a toast and closes the screen.
 */
package com.sysarel.user.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.lifecycle.Observer

import com.sysarel.appcore.base.BaseVMActivity
import com.sysarel.appcore.constant.Constant
import com.sysarel.appcore.manager.UserManager
import com.sysarel.appcore.utils.click
import com.sysarel.appcore.utils.loadJPG
import com.sysarel.appcore.utils.loadPNG
import com.sysarel.appcore.utils.setBackListener
import com.sysarel.appcore.utils.showToast
import com.sysarel.user.R
import com.sysarel.user.vm.UserInfoModel

import kotlinx.android.synthetic.main.activity_payment_manager_info.*

//收款设置（微信、支付宝）信息
class PaymentManagerInfoActivity : BaseVMActivity<UserInfoModel>() {

    override fun getLayoutResId(): Int = R.layout.activity_payment_manager_info

    // Set only from a gallery pick in onActivityResult. An image already saved on the server is
    // displayed but never copied here, so the user must pick a new image before saving.
    private var selectImagePath = ""
    // Captured when the button is pressed and read later by the upload observer, so the account
    // sent is what the field held at that moment.
    private var accountStr = ""
    @JvmField
    val REQUESZT_CHOOSE_LICENCE = 99

    // Chosen from the intent extra in initView, and WeChat when the extra is missing. The upload
    // observer also reads it to pick which update call to make.
    private var openType = OPEN_TYPE_WE_CHAT

    companion object {
        //微信
        const val OPEN_TYPE_WE_CHAT = 1
        //支付宝
        const val OPEN_TYPE_ALIPAY = 2
        //银行卡
        const val OPEN_TYPE_BANK = 3
    }

    override fun initView(savedInstanceState: Bundle?) {

        val userInfo = UserManager.getUserInfo()
        // A null intent and an absent extra both fall back to WeChat.
        openType= intent?.getIntExtra(Constant.ROUTE_KEY_ARG, OPEN_TYPE_WE_CHAT) ?:OPEN_TYPE_WE_CHAT
        if (openType == OPEN_TYPE_WE_CHAT) {
            titlebar.setTitleText("微信支付")
            accountTitle.text = "微信账号"
            editAccount.hint = "请输入微信账号"
            upDataImageTitle.text = "上传微信收款码"
            editAccount.setText(userInfo?.customerWechat ?:"")
            // A saved image is loaded only when its URL is not blank; otherwise the layout's
            // placeholder stays.
            if (!userInfo?.wechatImg.isNullOrBlank()) {
                upDataImage.loadJPG(userInfo?.wechatImg, R.mipmap.icon_upload_image)
            }
        } else if(openType == OPEN_TYPE_ALIPAY){
            titlebar.setTitleText("支付宝支付")
            accountTitle.text = "支付宝账号"
            editAccount.hint = "请输入支付宝账号"
            upDataImageTitle.text = "上传支付宝收款码"
            editAccount.setText(userInfo?.customerAlipay ?:"")
            if (!userInfo?.alipayImg.isNullOrBlank()) {
                upDataImage.loadJPG(userInfo?.alipayImg, R.mipmap.icon_upload_image)
            }
        }
    }

    override fun initData() {
        // Runs after uploadFile finishes. A null or empty URL stops here with a toast, so no
        // account update is sent without an image address.
        viewModel.uploadImgData.observe(this, Observer {
            val uploadUrl = it.data?.url ?: ""
            if (uploadUrl.isEmpty()){
                showToast("未获取到图片地址")
                return@Observer
            }

            when (openType) {
                OPEN_TYPE_WE_CHAT -> viewModel.updateWechatInfo(accountStr,uploadUrl)
                OPEN_TYPE_ALIPAY -> viewModel.updateAlipayInfo(accountStr,uploadUrl)
            }
        })
        // Any successful update shows the returned message and closes the activity.
        viewModel.updateSuccess.observe(this, Observer {
            showToast(it)
            finish()
        })
    }

    override fun setListener() {
        super.setListener()
        titlebar.setBackListener(this)

        upDataImage.click {
            // Asks for camera or storage access first; the picker opens only inside that callback.
            startCameraOrExternalStorage{
                openPhotoSelect(REQUESZT_CHOOSE_LICENCE)
            }
        }

        btnOpened.click {
            try {
                // Checks run in order: an empty account is rejected before the image is checked,
                // and the upload starts only when both are present.
                accountStr = editAccount.text.toString()
                if (accountStr.isEmpty()){
                    showToast("请输入账号")
                    return@click
                }
                if (selectImagePath.isEmpty()) {
                    showToast("请选择收款码")
                    return@click
                }
                viewModel.uploadFile(selectImagePath)
            }catch (e:Exception){
                // Any exception from the checks or the upload call is shown as a toast instead of
                // being thrown.
                showToast(e.message)
            }
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick leaves selectImagePath and the preview as they were.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUESZT_CHOOSE_LICENCE) {
                getPhotoSingleSelect(data){
                    selectImagePath = it
                    upDataImage.loadPNG(selectImagePath, R.mipmap.icon_upload_image)
                }
            }
        }
    }
}
