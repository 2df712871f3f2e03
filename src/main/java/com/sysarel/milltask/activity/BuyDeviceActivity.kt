/*
 * Lets the user buy one device with diamonds, using the device passed in the launch intent, the
 * account's balance and a delivery address. A refresh calls getFundingIndex on TaskViewModel,
 * whose result updates the balance and re-finds the device by id. The default address comes from
 * the view model, and a later choice arrives through an EventBus event. The purchase result opens
 * a dialog and a 10-second timer, and either one clears the password and refreshes the data. The
 * Rx subscription and the EventBus registration live until onDestroy.
 */
package com.sysarel.milltask.activity

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import com.sysarel.appcore.base.BaseVMActivity
import com.sysarel.appcore.bean.AddressBean
import com.sysarel.appcore.constant.Constant
import com.sysarel.appcore.dialog.MessageDialog
import com.sysarel.appcore.dialog.base.BaseDialog
import com.sysarel.appcore.event.MsgSelectAddress
import com.sysarel.appcore.manager.EventBusManager
import com.sysarel.appcore.manager.UserManager
import com.sysarel.appcore.network.error.ResponseThrowable
import com.sysarel.appcore.route.navigationActivity
import com.sysarel.appcore.route.path.UserPath
import com.sysarel.appcore.utils.click
import com.sysarel.appcore.utils.doubleTo
import com.sysarel.appcore.utils.getContentText
import com.sysarel.appcore.utils.loadJPG
import com.sysarel.appcore.utils.onFinish
import com.sysarel.appcore.utils.setBackListener
import com.sysarel.appcore.utils.showToast
import com.sysarel.milltask.R
import com.sysarel.milltask.bean.DeviceInfoBean
import com.sysarel.milltask.vm.TaskViewModel
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_buy_device.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.concurrent.TimeUnit

class BuyDeviceActivity : BaseVMActivity<TaskViewModel>() {

    /**
     * Null if the intent has no extra, or if the extra is not a DeviceInfoBean; its id then
     * becomes an empty string in the purchase call.
     */
    private val deviceData by lazy {
        intent?.getSerializableExtra(Constant.ROUTE_KEY_ARG) as? DeviceInfoBean
    }
    private val deviceLogoId by lazy {
        intent?.getIntExtra(Constant.ROUTE_KEY_ARG_1, R.mipmap.icon_device_item_logo3) ?: R.mipmap.icon_device_item_logo3
    }
    private var addressData: AddressBean?=null
    var msgDialog: BaseDialog? = null

    override fun getLayoutResId(): Int {
        return R.layout.activity_buy_device
    }

    /**
     * Clears the flag that the confirm button sets before purchaseFunding, so the next request
     * starts with it false again.
     */
    override fun dismissLoading() {
        super.dismissLoading()
        showLoadingDialog = false
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Must stay paired with the unregister call in onDestroy.
        EventBusManager.register(this)

        refreshLayout.setEnableLoadMore(false)
    }

    override fun initData() {
        setDeviceInfo(deviceData)

        accountTv.text = UserManager.getUserInfo()?.customerPhone

        viewModel.resultDevicesData.observe(this) {
            // The same formatted string fills both balance views.
            val availableAsset = it?.useUsdt.doubleTo(4, 2)
            balanceTv?.text = availableAsset
            balanceNumTv?.text = "可用钻石：${availableAsset}"
            // A null list, or one without this device's id, leaves showDevice null, which clears
            // the device views.
            val showDevice = it?.list?.firstOrNull { item ->
                item.id == deviceData?.id
            }
            setDeviceInfo(showDevice)
            refreshLayout?.onFinish(true)
        }

        viewModel.resultPurchaseFunding.observe(this) {
            startTimingTask()
            // The dialog is kept in a field so the timer can dismiss it when it ends.
            msgDialog = MessageDialog.Builder(this)
                .setTitle("提示")
                .setMessage("设备购买成功")
                .showCancel(false)
                .setConfirm("知道了")
                .setConfirmListener {
                    stopTimingTask()
                    payPwdEt.setText("")
                    viewModel.getFundingIndex()
                }
                .show()
        }

        viewModel.resultDefaultAddress.observe(this) {
            setAddressData(it)
        }

        viewModel.getFundingIndex()
        viewModel.getDefaultAddress()
    }

    override fun setListener() {
        super.setListener()

        titleBar.setBackListener(this)

        refreshLayout.setOnRefreshListener {
            viewModel.getFundingIndex()
        }

        addressTv.click {
            navigationActivity(UserPath.RECEIVING_ADDRESS,
                Constant.ROUTE_KEY_ARG to 1)
        }

        confirmPaymentBtn.click {
            try {
                // Each failed check throws with a user-facing message. The catch turns any of them
                // into a toast, and no request is sent.
                val payPwd = payPwdEt.getContentText(errorMsg = "请输入支付密码")
                if (addressData==null){
                    throw NullPointerException("请选择收货地址")
                }
                showLoadingDialog = true
                viewModel.purchaseFunding(
                    (addressData?.id?:"").ifBlank {
                        throw NullPointerException("未找到地址ID")
                    },
                    deviceData?.id?:"", "1", payPwd
                )
            } catch (e: Exception) {
                showToast(e.message)
            }
        }
    }

    override fun onError(error: ResponseThrowable) {
        super.onError(error)
        // Ends the refresh animation in its failed state when a request fails.
        refreshLayout?.onFinish(false)
    }

    override fun onDestroy() {
        // Disposing the timer first stops onComplete from touching the views or the dialog after
        // destruction.
        stopTimingTask()
        EventBusManager.unregister(this)
        super.onDestroy()
    }

    /**
     * With a null device the text fields are still written, using whatever doubleTo gives for a
     * null number.
     */
    private fun setDeviceInfo(showDevice: DeviceInfoBean?){
        deviceNameTv?.text = showDevice?.name
        deviceLogoIv.loadJPG(showDevice?.imgUrl, R.mipmap.icon_device_item_logo3)
        val num = showDevice?.num.doubleTo(4, 2)
        deviceVersionTv?.text = num
        paymentLimitTv.text = num

        val string = SpannableString("设备价格：${num} 钻石")
        // The offset 5 is the length of the prefix "设备价格：", so only the number is enlarged and
        // coloured. With num "12.50" the span covers characters 5 to 10.
        string.setSpan(RelativeSizeSpan(1.33f), 5, 5 + num.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        string.setSpan(
            ForegroundColorSpan(
                Color.parseColor("#FE4343")
            ), 5, 5 + num.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        devicePriceTv?.text = string
        deviceSumPriceTv?.text = string
    }

    private fun setAddressData(address: AddressBean?) {
        // A null address clears the views and shows the prompt, but leaves addressData as it was.
        if (address==null){
            addressNameTv.text = ""
            addressPhoneTv.text = ""
            addressInfoTv.text = ""
            addressTv.text = "请选择收货地址"
            return
        }
        addressTv.text = ""
        addressNameTv.text = address.contactName?:""
        addressPhoneTv.text = address.mobile?:""
        addressInfoTv.text = address.location?:""

        // Only a non-null address is stored, and the confirm button checks this field.
        addressData = address
    }

    private var mDisposable: Disposable? = null
    /*** 开启计时类线程*/
    fun startTimingTask() {
        // Emits once per second and completes after 10 ticks. The ticks themselves are ignored and
        // only completion matters.
        Observable.interval(1, TimeUnit.SECONDS).take(10)
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object :
                Observer<Long> {
                override fun onSubscribe(d: Disposable) {
                    // Disposes any earlier timer, so only the latest purchase's countdown stays
                    // live.
                    if (null != mDisposable && !mDisposable!!.isDisposed) {
                        mDisposable!!.dispose()
                    }
                    mDisposable = d
                }

                override fun onNext(t: Long) {}

                override fun onError(e: Throwable) {
                    // An error is handled like a normal end of the countdown.
                    onComplete()
                }

                override fun onComplete() {
                    // Acts only if the dialog is still open, so a confirm before completion is not
                    // repeated here.
                    msgDialog?.takeIf { dialog ->
                        dialog.isShowing()
                    }?.run {
                        msgDialog?.dismiss()
                        payPwdEt.setText("")
                        viewModel.getFundingIndex()
                    }
                }
            })
    }

    /*** 关闭计时类线程*/
    fun stopTimingTask() {
        if (null != mDisposable && !mDisposable!!.isDisposed()) {
            mDisposable!!.dispose()
        }
    }


    /**
     * Delivered on the main thread because the handler writes to views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: MsgSelectAddress) {
        setAddressData(event.addressData)
    }

}
