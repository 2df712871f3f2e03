/*
 * Shows the user's sign-in calendar for one month, with a banner ad, the count of signed days and
 * points, and a button that signs in after the user picks a payment method. Data moves from
 * ShopViewModel LiveData into the observers set in initData. Sign records mark calendar dates, the
 * machine-times status turns the button on or off, and a sign result shows a dialog and reloads.
 * onResume and each finished sign-in call getData, which fetches the records for the month saved
 * in initView and then the status.
 */
package com.sysarel.shop.activity

import android.os.Bundle
import com.kc.openset.OSETBanner
import com.kc.openset.OSETListener
import com.sysarel.appcore.base.BaseVMActivity
import com.sysarel.appcore.dialog.ListSelectDialog
import com.sysarel.appcore.utils.click
import com.sysarel.appcore.utils.doubleTo
import com.sysarel.appcore.utils.getStringToDate
import com.sysarel.appcore.utils.showToast
import com.sysarel.appcore.utils.pay.zfbH5Pay
import com.sysarel.shop.R
import com.sysarel.shop.bean.SignDateBean
import com.sysarel.shop.dialog.SignInDialog
import com.sysarel.shop.vm.ShopViewModel
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import kotlinx.android.synthetic.main.activity_sign_in.*
import java.text.ParseException
import java.util.Calendar

class MySignInActivity : BaseVMActivity<ShopViewModel>() {

    var mYear = 0
    /**
     * Holds the month as 1 to 12 because Calendar.MONTH counts from 0, so a MONTH of 0 is stored
     * as 1.
     */
    var mMonth = 0
    private val payList = mutableListOf("余额", "支付宝", "微信")
    private var payType: String? = null
    /**
     * Stays -1 until the first value arrives through machineTimesResult. While it is -1, a click
     * on the button asks for the status instead of opening the payment dialog.
     */
    private var signStatus: Int = -1
    /**
     * toMode reuses this one instance for every date, so each call sets its time before reading
     * the fields.
     */
    private val mCalendar = Calendar.getInstance()

    override fun getLayoutResId(): Int = R.layout.activity_sign_in
    override fun initView(savedInstanceState: Bundle?) {
        val instance = Calendar.getInstance()
        mYear = instance.get(Calendar.YEAR)
        mMonth = instance.get(Calendar.MONTH) + 1
        mYearText.text = "${mYear}年 ${mMonth}月"
        mCalendarView.setMonthViewScrollable(false)
        showIntersAd()
    }

    private fun showIntersAd() {
        OSETBanner.getInstance().show(
            this,
            "YOUR_BANNER_AD_ID",
            fl_banner,
            object : OSETListener {
                override fun onShow() {

                }

                override fun onClick() {

                }

                override fun onClose() {
                }

                override fun onError(msg: String?, code: String?) {
                }
            })
    }

    override fun initData() {
        viewModel.zfbH5Pay.observe(this) {
            zfbH5Pay(it)
        }

        // After a sign-in, the dialog shows the returned number, or "0" when data is null. getData
        // then reloads the records and the status, so the button text and the calendar marks match
        // the new state.
        viewModel.signResult.observe(this) {
            SignInDialog.Builder(this)
                .setNumStr(it.data ?: "0")
                .setOnSubmitClick {

                }
                .show()

            getData()
        }

        viewModel.signRecordData.observe(this) {
            if (it != null) {
                mStartText.text = it.days.toString()
                mEndText.text = it.usePoint.doubleTo(4)
                // A null or empty list leaves the marks as they are. Each date goes through
                // toMode, and its nullable result is passed on unchanged.
                if (!it.miningList.isNullOrEmpty()) {
                    for (date in it.miningList) {
                        val mode: com.haibin.calendarview.Calendar? = toMode(date)
                        mCalendarView.addSchemeDate(mode)
                    }
                }
            }
        }
        viewModel.machineTimesResult.observe(this) {
            signStatus = it
            // Only a status of 1 enables the button; other values disable it.
            if (it == 1) {//可签到
                mSignText.text = "立即签到"
                mSignText.isEnabled = true
            } else {
                mSignText.text = "今日已签到"
                mSignText.isEnabled = false
            }

        }
    }

    override fun onResume() {
        super.onResume()
        getData()
    }

    override fun setListener() {
        titlebar.setListener { v, action, extra ->
            run {
                if (action == CommonTitleBar.ACTION_LEFT_BUTTON) {
                    onBackPressed()
                }
            }
        }
        mSignText.click {
            if (signStatus == -1) viewModel.machineTimes() else showPayDialog()
        }
        mUpText.click {
            mCalendarView.scrollToPre()
        }
        mNextText.click {
            mCalendarView.scrollToNext()
        }
        // Scrolling the calendar updates the header and loads only that month's records. The
        // status is not fetched again, and mYear and mMonth keep the month from initView.
        mCalendarView.setOnMonthChangeListener { year, month ->
            mYearText.text = "${year}年${month}月"
            getDataByYearAndMonth(year, month)
        }

    }

    private fun showPayDialog() {
        ListSelectDialog.Builder<String>(this)
            .setTitle("签到需支付一元钱")
            .setList(payList)
            .setConvert { it }
            .setListener { t, position ->
                payType = t
                // The balance choice calls sign(), whose result returns through signResult. The
                // Alipay choice calls doPay(2), whose response arrives in zfbH5Pay and is handed
                // to zfbH5Pay.
                payType?.also {
                    when (it) {
                        "余额" -> viewModel.sign()
                        "微信" -> showToast("暂未开放")
                        "支付宝" -> viewModel.doPay(2)
                    }
                }
            }
            .show()
    }

    private fun getDataByYearAndMonth(year: Int, month: Int) {
        viewModel.getSignRecord(year, month)
    }

    private fun getData() {
        getDataByYearAndMonth(mYear, mMonth)
        viewModel.machineTimes()
    }

    /**
     * 将签到日期字符串转化为日历标记
     */
    private fun toMode(bean: SignDateBean): com.haibin.calendarview.Calendar? {
        val mode = com.haibin.calendarview.Calendar()
        // The date string is parsed with the yyyy-MM-dd pattern and written into the shared
        // mCalendar. The month is then stored 1-based, the same way as mMonth.
        val stringToDate = bean.signDate.getStringToDate("yyyy-MM-dd")
        try {
            mCalendar.time = stringToDate
            mode.year = mCalendar.get(Calendar.YEAR)
            mode.month = mCalendar.get(Calendar.MONTH) + 1
            mode.day = mCalendar.get(Calendar.DATE)
            return mode
        } catch (e: ParseException) {

        }
        return null
    }

}
