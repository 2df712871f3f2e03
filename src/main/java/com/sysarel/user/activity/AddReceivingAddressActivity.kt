/*
 * Form that creates a receiving address, or edits one when the intent carries an AddressBean.
 * initView fills the fields and the province, city and area strings from that bean, and the area
 * picker overwrites those strings later. On confirm, the text fields and the region are checked,
 * then createAddress gets the existing id or an empty id. resultCreateAddress shows a toast and
 * closes the screen. areaSelectUtil is initialised in initData and released in onDestroy.
 */
package com.sysarel.user.activity

import android.content.Context
import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.Observer
import com.sysarel.appcore.base.BaseVMActivity
import com.sysarel.appcore.bean.AddressBean
import com.sysarel.appcore.constant.Constant
import com.sysarel.appcore.utils.AreaSelectUtil
import com.sysarel.appcore.utils.click
import com.sysarel.appcore.utils.getContentText
import com.sysarel.appcore.utils.setBackListener
import com.sysarel.appcore.utils.showToast
import com.sysarel.user.R
import com.sysarel.user.vm.UserInfoModel
import kotlinx.android.synthetic.main.activity_add_receiving_address.*

class AddReceivingAddressActivity : BaseVMActivity<UserInfoModel>() {
    // Not null only when editing; its id is sent on save.
    private var addressData: AddressBean? = null // 获取存在的地址 对象

    override fun getLayoutResId(): Int {
        return R.layout.activity_add_receiving_address
    }

    override fun initView(savedInstanceState: Bundle?) {
        addressData = intent?.getSerializableExtra(Constant.ROUTE_KEY_ARG) as? AddressBean
        // Copies the region into the fields that confirm reads, so an edit saves without reopening
        // the picker; a null part becomes empty.
        addressData?.let { result ->
            addressProvince = result.province ?: ""
            addressCity = result.city ?: ""
            addressArea = result.area ?: ""
            consigneeEt.setText(result.contactName)
            phoneEt.setText(result.mobile)
            locationTv.setText("$addressProvince $addressCity $addressArea")
            detailedAddressEt.setText(result.detail)
            // Any nonzero addressFlag checks the box, and saving writes it back as 1 or 0.
            check_box.isChecked = (result.addressFlag != 0)
        }
    }


    //实例化地区选择器
    val areaSelectUtil: AreaSelectUtil = AreaSelectUtil()

    //初始化地址选择器里面的地址
    var addressProvince = ""
    // These stay empty until prefilled or picked, and confirm won't save while any of them is
    // blank.
    var addressCity = ""
    var addressArea = ""


    override fun initData() {
        // Loads the picker data before a tap on locationTv can call showPickerView.
        areaSelectUtil.initAreaData(this)

        viewModel.resultCreateAddress.observe(this, Observer {
            // A null message falls back to the default text, and the screen closes on any result.
            showToast(it ?: "操作成功")
            finish()
        })
    }

    override fun setListener() {
        super.setListener()
        titleBar.setBackListener(this)

        check_box_text.click(200) {
            check_box.isChecked = !check_box.isChecked
        }

        locationTv.click {
            // Hides the keyboard before the picker opens so it can't cover the picker.
            hintInputMethodManager()
            //弹出地址选择器
            areaSelectUtil.showPickerView(this) { province, city, area ->
                addressProvince = province ?: ""
                addressCity = city ?: ""
                addressArea = area ?: ""

                locationTv.setText("$province $city $area")
            }
        }

        mConfirmButton.click {
            try {
                val name = consigneeEt.getContentText(errorMsg = "请输入收货人姓名")
                val mobile = phoneEt.getContentText(errorMsg = "请输入手机号码")
                val detailedAddress = detailedAddressEt.getContentText(errorMsg = "请输入详细地址")
                val status = if (check_box.isChecked) {
                    1
                } else {
                    0
                }
                // All three region parts must be filled in; a blank one takes the else branch.
                if (addressProvince.isNotBlank() && addressCity.isNotBlank() && addressArea.isNotBlank()) {
                    viewModel.createAddress(
                        addressName = name,
                        addressPhone = mobile,
                        addressProvince = addressProvince,
                        addressCity = addressCity,
                        addressArea = addressArea,
                        addressInfo = detailedAddress,
                        addressFlag = status,
                        addressId = addressData?.id ?: ""
                    )
                } else {
                    // Thrown so the catch below shows its message the same way as the other input
                    // errors.
                    throw NullPointerException("请选择地区")
                }
            } catch (e: Exception) {
                // Every exception in the block ends here, so its message becomes the toast text.
                showToast(e.message)
            }
        }
    }

    /**
     * 隐藏软键盘
     */
    fun hintInputMethodManager() {
        // With no focused view there is no window token to hide the keyboard from.
        if (window.currentFocus != null) {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(window.currentFocus!!.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    override fun onDestroy() {
        // Frees the picker before the base class tears down the activity.
        areaSelectUtil.release()
        super.onDestroy()
    }
}
