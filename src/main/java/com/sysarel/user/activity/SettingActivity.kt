/*
 * Shows the signed-in user's profile and the app version on a settings screen, and sends taps to
 * edit screens, logout or an avatar change. The profile is fetched again on each onResume, and the
 * observer set in initData fills in the avatar, phone, nickname and share code. An avatar change
 * runs as a chain: the permission step, then the photo picker with REQUESZT_CHOOSE_LICENCE, then
 * onActivityResult passes the chosen path to uploadFile. After that, uploadImgData calls
 * updateUserHead with the returned url, and updateSuccess shows a toast and fetches the profile
 * again.
 */
package com.sysarel.user.activity

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.AppUtils
import com.sysarel.appcore.base.BaseVMActivity
import com.sysarel.appcore.manager.UserManager
import com.sysarel.appcore.route.navigationActivity
import com.sysarel.appcore.route.path.UserPath
import com.sysarel.appcore.ui.BaseTitleBar
import com.sysarel.appcore.ui.square.SquareRoundImageView
import com.sysarel.appcore.utils.click
import com.sysarel.appcore.utils.loadPNG
import com.sysarel.appcore.utils.setBackListener
import com.sysarel.appcore.utils.showToast
import com.sysarel.user.R
import com.sysarel.user.vm.UserInfoModel

class SettingActivity : BaseVMActivity<UserInfoModel>() {
    /**
     * Request code that links the picker started in startPhotoSelect to its result in
     * onActivityResult.
     */
    private val REQUESZT_CHOOSE_LICENCE = 999
    override fun getLayoutResId(): Int = R.layout.activity_setting

    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun initData() {
        findViewById<TextView>(R.id.appVersionTv).text = "v ${AppUtils.getAppVersionName()}"
        viewModel.userInfoData.observe(this) {
            // Null emissions are skipped, so the views keep the values they last showed.
            if (it == null) return@observe
            findViewById<SquareRoundImageView>(R.id.iv_head).loadPNG(it.customerHead)
            findViewById<TextView>(R.id.tv_phone).text = it.customerPhone
            findViewById<TextView>(R.id.tv_nick_name).text = it.nickName
            findViewById<TextView>(R.id.tv_id).text = it.shareCode
        }
        viewModel.uploadImgData.observe(this) {
            // Missing response data or a missing url becomes an empty string, which ends the chain
            // with a toast instead of sending an empty head url.
            val url = it.data?.url ?: ""
            if (url.isEmpty()) {
                showToast("未获取到图片地址")
                return@observe
            }
            viewModel.updateUserHead(url)
        }
        viewModel.updateSuccess.observe(this) {
            showToast(it)
            // The fetch makes userInfoData emit again, so the new avatar shows without leaving the
            // screen.
            viewModel.getUserInfo()
        }
    }

    override fun setListener() {
        super.setListener()
        findViewById<BaseTitleBar>(R.id.titleBar).setBackListener(this)
        findViewById<ConstraintLayout>(R.id.ll_head).click {
            startPhotoSelect()
        }
        findViewById<TextView>(R.id.tv_nick_name_title).click {
            navigationActivity(UserPath.USER_EDIT_USER_INFO)
        }
        //修改登录密码
        findViewById<TextView>(R.id.modifyLoginPwdTv).click {
            navigationActivity(UserPath.UPDATE_LOGIN_PWD)
        }
        //修改交易密码
        findViewById<TextView>(R.id.modifyPayPwdTv).click {
            navigationActivity(UserPath.UPDATE_PAY_PWD)
        }
        //绑定邮箱
        findViewById<TextView>(R.id.bindingEmailTv).click {

        }
        //收付款方式
        findViewById<TextView>(R.id.tv_paystyle).click {

            navigationActivity(UserPath.USER_PAYMENT_MANAGER)
        }
        //收货地址
        findViewById<TextView>(R.id.receivingAddressTv).click {
            navigationActivity(UserPath.RECEIVING_ADDRESS)
        }
        //检查版本（暂无操作）
        findViewById<TextView>(R.id.checkVersionTv).click {
        }
        findViewById<TextView>(R.id.exitBtn).click {
            // Logout runs only after the user confirms in the dialog.
            showMessageDialog("是否退出当前账号?", confirm = {
                UserManager.onLogout()
            })
        }
    }

    override fun onResume() {
        super.onResume()
        // Fetching here rather than in initData refreshes the profile when the user returns from
        // the edit screens opened by this activity.
        viewModel.getUserInfo()
    }


    private fun startPhotoSelect() {
        // The picker opens only inside this callback, after the camera or storage step is done.
        startCameraOrExternalStorage {
            openPhotoSelect(REQUESZT_CHOOSE_LICENCE)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick returns here, so nothing is uploaded.
        if (resultCode != RESULT_OK)
            return
        if (requestCode == REQUESZT_CHOOSE_LICENCE) {
            getPhotoSingleSelect(data) { url ->
                viewModel.uploadFile(url)
            }
        }
    }
}
