/*
 * Lets the user edit and submit bank card details. initView reads the open type from the intent,
 * and for type 3 it sets the title and fills the four fields from the stored user. The button's
 * click handler reads all four fields and passes them in order to the view model's updateBankInfo.
 * initData observes updateSuccess, which shows its message and then closes the screen.
 */
package com.sysarel.user.activity

import android.os.Bundle
import com.sysarel.appcore.base.BaseVMActivity
import com.sysarel.appcore.constant.Constant
import com.sysarel.appcore.manager.UserManager
import com.sysarel.appcore.utils.click
import com.sysarel.appcore.utils.getContentText
import com.sysarel.appcore.utils.setBackListener
import com.sysarel.appcore.utils.showToast
import com.sysarel.user.R
import com.sysarel.user.vm.UserInfoModel
import kotlinx.android.synthetic.main.activity_bank_modify.*

class ModifyBankActivity : BaseVMActivity<UserInfoModel>() {

    companion object {
        /**
         * 微信
         */
        const val OPEN_TYPE_WE_CHAT = 1

        /**
         * 支付宝
         */
        const val OPEN_TYPE_ALIPAY = 2
    }

    private var selectImagePath: String = ""

    private var accountStr: String = ""

    private val REQUESZT_CHOOSE_LICENCE = 99

    private var openType: Int = OPEN_TYPE_WE_CHAT

    override fun getLayoutResId(): Int {
        return R.layout.activity_bank_modify
    }

    override fun initView(savedInstanceState: Bundle?) {
        val userInfo = UserManager.getUserInfo()
        // A missing intent or a missing extra both fall back to OPEN_TYPE_WE_CHAT, so openType
        // always holds a value.
        openType = intent?.getIntExtra(Constant.ROUTE_KEY_ARG, OPEN_TYPE_WE_CHAT) ?: OPEN_TYPE_WE_CHAT

        // Type 3 edits the bank card details, prefilled from the stored user
        if (openType == 3) {
            titlebar.setTitleText("银行卡支付")

            editName.setText(userInfo?.bankAccount ?: "")
            editBankName.setText(userInfo?.bankName ?: "")
            editBankAddress.setText(userInfo?.bankAddress ?: "")
            editCardNum.setText(userInfo?.bankCard ?: "")
        }

    }

    override fun initData() {
        // Each success value is shown as a toast and the activity then finishes, returning the
        // user to the previous screen.
        viewModel.updateSuccess.observe(this) {
            showToast(it)
            finish()
        }
    }

    override fun setListener() {
        super.setListener()
        titlebar.setBackListener(this)

        btnOpened.click {
            try {

                // The fields are read in order: name, bank name, address, card number. If any read
                // throws, the later reads and updateBankInfo are skipped.
                val editNameText = editName.getContentText(errorMsg = "请输入真实姓名")
                val editBankNameText = editBankName.getContentText(errorMsg = "请输入银行名称")
                val editBankAddressText = editBankAddress.getContentText(errorMsg = "请输入开户行地址")
                val editCardNumText = editCardNum.getContentText(errorMsg = "请输入银行卡号")

                viewModel.updateBankInfo(editNameText,editBankNameText, editBankAddressText, editCardNumText)
            } catch (e: Exception) {
                // This catches any Exception from the reads or the update call, so a failure shows
                // its message as a toast instead of escaping the click handler.
                showToast(e.message)
            }
        }
    }



}
