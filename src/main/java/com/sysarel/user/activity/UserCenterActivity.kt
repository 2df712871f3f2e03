/*
 * Shows the signed-in user's avatar, nickname and share code above a fixed list of account
 * actions, using the list machinery of the base list activity. User data comes from the cached
 * user in UserManager and from the view model's userInfoData. Both pass through userLoader, which
 * stores userInfo and rebuilds the menu. Row clicks open the photo picker, the device bind or
 * unbind dialogs, or a route by path. Avatar upload, profile update and device binding report back
 * through view model live data, whose observers show a toast and call onRefresh.
 */
package com.sysarel.user.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.lifecycle.Observer

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sysarel.appcore.base.BaseListActivity
import com.sysarel.appcore.bean.UserBean
import com.sysarel.appcore.dialog.PaymentPasswordDialog
import com.sysarel.appcore.manager.UserManager
import com.sysarel.appcore.route.navigationActivity
import com.sysarel.appcore.route.path.MessagePath
import com.sysarel.appcore.route.path.UserPath
import com.sysarel.appcore.utils.DeviceIdUtil
import com.sysarel.appcore.utils.appContext
import com.sysarel.appcore.utils.click
import com.sysarel.appcore.utils.loadHeadImage
import com.sysarel.appcore.utils.setBackListener
import com.sysarel.appcore.utils.showToast
import com.sysarel.user.R
import com.sysarel.user.vm.UserInfoModel
import kotlinx.android.synthetic.main.activity_user_center.*

class UserCenterActivity : BaseListActivity<UserCenterActivity.UserCenterItem, UserInfoModel>() {

    override fun getLayoutResId(): Int {
        return R.layout.activity_user_center
    }

    // Stays null until userLoader runs, and the click handler reads flagDevice from it, so before
    // any load the device row acts as unbound.
    var userInfo: UserBean? = null

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        titlebar.setTitleText("账户设置")
        titlebar.setBackListener(this)
    }

    override fun getAdapter(): BaseQuickAdapter<UserCenterItem, BaseViewHolder> {
        return object : BaseQuickAdapter<UserCenterItem, BaseViewHolder>(R.layout.item_user_center) {
            override fun convert(helper: BaseViewHolder, item: UserCenterItem) {
                // Binds the row's name, hint text and hint color straight from the item, so each
                // row's look is decided in initMenuList.
                helper.setText(R.id.mItemNameText, item.name)
                helper.setText(R.id.mItemHintText, item.hint)
                    .setTextColorRes(R.id.mItemHintText, item.hintTextColorRes)
            }
        }
    }

    // Ignores refresh and pagerNumber: every load asks for user info, and the menu is built from
    // that result rather than from paged data.
    override fun onLoadData(refresh: Boolean, pagerNumber: Int) {
        viewModel.getUserInfo()
    }

    override fun initData() {
        // Fills the screen at once from the cached user; if there is none, the screen waits for
        // userInfoData.
        UserManager.getUserInfo()?.let {
            userLoader.invoke(it)
        }
        viewModel.userInfoData.observe(this) {
            userLoader.invoke(it)
        }
        viewModel.uploadImgData.observe(this, Observer {
            // Missing response data or url becomes an empty string, which shows a toast instead of
            // sending an empty path to updateUserHead.
            val imgPath = it.data?.url ?: ""
            if (imgPath.isEmpty()) {
                showToast("未获取到图片地址")
            } else {
                viewModel.updateUserHead(imgPath)
            }
        })
        viewModel.updateSuccess.observe(this, Observer {
            showToast(it)
            onRefresh()
        })
        viewModel.resultBindDevice.observe(this, Observer {
            showToast(it)
            onRefresh()
        })
    }

    // Fills the header with the user's data and rebuilds the menu
    private val userLoader: (UserBean) -> Unit by lazy {
        { userBean ->
            userInfo = userBean
            iv_user.loadHeadImage(userBean.customerHead, R.mipmap.icon_team_user)
            tv_user_name.text = userBean.nickName
            tv_level_name.text = "ID：${userBean.shareCode}"
            initMenuList()
        }
    }

    fun initMenuList() {
        val deviceId = DeviceIdUtil.getDeviceId(appContext)
        // Only a flagDevice of exactly 1 counts as bound; any other value, or a null userInfo,
        // gives false.
        val deviceBind = userInfo?.flagDevice == 1
        // The whole list is rebuilt each time userLoader runs, so rows always reflect the latest
        // userInfo.
        val showList = ArrayList<UserCenterItem>()
        showList.add(UserCenterItem("修改用户头像", menuType = UserCenterItem.UP_USER_HEAD))
        showList.add(UserCenterItem("修改登录密码", UserPath.UPDATE_LOGIN_PWD))
        showList.add(UserCenterItem("修改安全密码", UserPath.UPDATE_PAY_PWD))

        // For a bound device the hint is "已绑定：" followed by the first ten characters of the device
        // id, in the highlight color; otherwise it is "未绑定" in the content color.
        val deviceTip = if (deviceBind) "已绑定：${deviceId.substring(0, 10)}" else "未绑定"
        val colorRes = if (deviceBind) R.color.text_highlight_color else R.color.text_content_color
        showList.add(UserCenterItem("设备解绑", menuType = UserCenterItem.UNTIE_DEVICE, hint = deviceTip, hintTextColorRes = colorRes))

        showList.add(UserCenterItem("意见反馈", UserPath.USER_FEED_BACK))
        showList.add(UserCenterItem("系统消息", MessagePath.NEWS_LIST))
        onSuccessList(showList, true)
    }

    override fun setListener() {
        click(btn_exit) {
            showMessageDialog("是否退出当前账号?") {
                UserManager.onLogout()
            }
        }

        mAdapter.setOnItemClickListener { adapter, view, position ->
            val item = mAdapter.getItem(position)
            if (item.menuType == UserCenterItem.UP_USER_HEAD) {
                startPhotoSelect()
            } else if (item.menuType == UserCenterItem.UNTIE_DEVICE) {
                // A bound device first confirms the unbind cost, then asks for the payment
                // password, which is passed to unbindDevice. An unbound device is bound to the
                // current device id after one confirmation, with no password.
                if (userInfo?.flagDevice == 1) {
                    val price = UserManager.getUnbindDeviceCost()
                    showMessageDialog("解绑设备将消耗 $price SUE\n是否继续进行解绑？", confirmText = "解绑") {
                        showPwdDialog()
                    }
                } else {
                    val deviceId = DeviceIdUtil.getDeviceId(appContext)
                    showMessageDialog("设备编号：${deviceId.substring(0, 10)}\n是否将账号与该设备绑定？", title = "设备绑定", confirmText = "绑定", confirm = {
                        viewModel.bindDevice(deviceId)
                    })
                }
            } else if (item.inputPassword) {
                showPwdDialog()
            } else {
                // Rows with no path and no special menuType do nothing when clicked.
                item.path?.let {
                    navigationActivity(it)
                }
            }
        }
    }

    // Request code for the photo picker, matched again in onActivityResult.
    private val REQUESZT_CHOOSE_LICENCE = 99
    fun startPhotoSelect() {
        startCameraOrExternalStorage {
            openPhotoSelect(REQUESZT_CHOOSE_LICENCE)
        }
    }

    fun showPwdDialog() {
        try {
            // Any exception while building or showing the dialog is reported as a toast with its
            // message.
            PaymentPasswordDialog.Builder(this)
                .setOnSubmitClick { pwd ->
                    viewModel.unbindDevice(pwd)
                }
                .create().show()
        } catch (ex: Exception) {
            showToast(ex.message)
        }
    }

    override fun onRestart() {
        super.onRestart()
        // Reloads user info whenever the activity comes back from another screen, such as the
        // password pages.
        onRefresh()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed picker results are ignored.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        // A range with equal ends, so this is a plain equality check against 99.
        if (requestCode in REQUESZT_CHOOSE_LICENCE..REQUESZT_CHOOSE_LICENCE) {
            getPhotoSingleSelect(data) {
                viewModel.uploadFile(it)
            }
        }
    }

    // One menu row. menuType marks a special action; path is used only for OTHER rows and is
    // opened through navigationActivity.
    class UserCenterItem(
        val name: String,
        val path: String? = null,
        val inputPassword: Boolean = false,
        val menuType: Int = OTHER,
        val hint: String = "",
        val hintTextColorRes: Int = R.color.text_content_color
    ) {
        companion object {
            const val OTHER = 0
            const val UP_USER_HEAD = 1
            const val UNTIE_DEVICE = 2
        }
    }
}
