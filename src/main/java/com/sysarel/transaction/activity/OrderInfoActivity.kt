/*
 * Shows one trade order and walks the user through its payment step. The order arrives as a
 * serialized intent extra and is drawn at once by refreshData and setPayTypeView. It is drawn
 * again when TransactionViewModel delivers the fetched detail. Which texts and buttons are active
 * depends on flagSale (buy or sell side) and tradeStatus (2 or 3). On the buy side the voucher
 * flow runs: pick a photo, upload it, keep its URL in imagePath, then push it with the order id;
 * any result message closes the screen with RESULT_OK. A one-second Rx interval rewrites the
 * payment countdown; it starts in initData only after initView has set isStartTimingTask, and
 * onDestroy disposes it.
 */
package com.sysarel.transaction.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.core.content.ContextCompat
import com.sysarel.appcore.base.BaseVMActivity
import com.sysarel.appcore.bean.PayType
import com.sysarel.appcore.constant.Constant
import com.sysarel.appcore.dialog.ListSelectDialog
import com.sysarel.appcore.dialog.PhotoViewDialog
import com.sysarel.appcore.route.navigationActivity
import com.sysarel.appcore.route.path.TransactionPath
import com.sysarel.appcore.utils.click
import com.sysarel.appcore.utils.copyText
import com.sysarel.appcore.utils.doubleTo
import com.sysarel.appcore.utils.getDouble_2
import com.sysarel.appcore.utils.getStringToStamp
import com.sysarel.appcore.utils.loadJPG
import com.sysarel.appcore.utils.loadPNG
import com.sysarel.appcore.utils.onFinish
import com.sysarel.appcore.utils.setBackListener
import com.sysarel.appcore.utils.showToast
import com.sysarel.appcore.utils.toTimeStr
import com.sysarel.appcore.utils.toxx
import com.sysarel.transaction.R
import com.sysarel.transaction.bean.TradeOrderBean
import com.sysarel.transaction.vm.TransactionViewModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_order_info.*
import java.util.concurrent.TimeUnit

/**
 * Works on two copies of the order: the intent extra first, then whatever tradeOrderDetailBean
 * delivers, which replaces orderBean so later pay-type switches read the fetched account fields.
 */
class OrderInfoActivity : BaseVMActivity<TransactionViewModel>() {
    override fun getLayoutResId(): Int = R.layout.activity_order_info

    /**
     * Null when the intent lacks the extra; then no detail request is made and the pay panel falls
     * into its empty state.
     */
    private var orderBean: TradeOrderBean? = null

    /**
     * Start of the payment window in epoch milliseconds, set once in initData; maxTimeRemaining is
     * the window length added to it.
     */
    private var createTime: Long = 0
    private var maxTimeRemaining: Long = 0

    /**
     * Pay method currently shown; starts as ALI_PAY and changes only through selectPayType.
     */
    private var payType: PayType = PayType.ALI_PAY

    //计时任务的订阅
    private var mDisposable: Disposable? = null

    override fun dismissLoading() {
        super.dismissLoading()
        showLoadingDialog = false
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Cast to a nullable type, so a missing extra leaves orderBean null.
        orderBean = intent?.getSerializableExtra(Constant.ROUTE_KEY_ARG) as TradeOrderBean?
        refreshLayout.setEnableLoadMore(false)
        // Must be set before initData calls startTimingTask, which returns immediately while this
        // flag is false.
        isStartTimingTask = true
    }


    override fun initData() {
        // The payment hour runs from the order's match; an order not matched yet starts it now.
        createTime = orderBean?.matchTime?.let { it.toLongOrNull() ?: it.getStringToStamp("yyyy-MM-dd HH:mm:ss") }
            ?.takeIf { it > 0 } ?: System.currentTimeMillis()
        // One hour, 3,600,000 ms; together with createTime it fixes the deadline read by
        // setTimeRemaining.
        maxTimeRemaining = 60 * 60 * 1000L
        startTimingTask()


        // Draws the default pay method from the intent's order before the detail arrives; the
        // observer below redraws it with the fetched fields.
        setPayTypeView(payType)
        //刷新
        refreshData(orderBean)

        //详情
        viewModel.tradeOrderDetailBean.observe(this) {
            // orderBean is replaced before setPayTypeView because that method reads account fields
            // from orderBean, not from its argument.
            orderBean = it
            setPayTypeView(payType)
            refreshData(it)
        }

        // Any message on resultStrData is shown and ends the screen with RESULT_OK for the caller.
        viewModel.resultStrData.observe(this) {
            showToast(it)

            setResult(Activity.RESULT_OK)
            finish()
        }

        // Hides the select button, keeps the uploaded URL for the pay button and previews it; a
        // missing URL leaves imagePath empty, so paying still asks for a voucher.
        viewModel.uploadImgData.observe(this) {
            selectVoucherBtn?.visibility = View.GONE
            imagePath = it?.data?.url ?: ""
            voucherIv.loadJPG(imagePath, R.drawable.shape_bg_light_4dp)
        }

        // Full detail is fetched only when the order has an id; otherwise the screen keeps the
        // intent's data.
        orderBean?.id?.let {
            viewModel.getTradeOrderDetail(it)
        }
    }

    override fun setListener() {
        super.setListener()
        titleBar.centerTextView.setTextColor(ContextCompat.getColor(this, R.color.white))
        titleBar.setBackListener(this)
        // Pull-to-refresh only ends the refresh animation; it does not refetch the order.
        refreshLayout.setOnRefreshListener{
            refreshLayout.onFinish(true)
        }
        orderCodeTv.click {
            orderCodeTv.copyText()
        }

        payTypeNameTv.click {
            selectPayType()
        }

        tv_bank_truename.click {
            tv_bank_truename.copyText()
        }
        tv_bank_card.click {
            tv_bank_card.copyText()
        }

        payAccountTv.click {
            payAccountTv.copyText()
        }
        iv_help.click {
            // Opens the complaint screen with the order id; does nothing while the id is null.
            orderBean?.id?.let {
                navigationActivity(TransactionPath.ORDER_COMPLAIN_ACTIVITY, Pair(Constant.ROUTE_KEY_ARG, it))
            }
        }
    }

    private fun refreshData(record:TradeOrderBean?) {
        // A null record returns with all views unchanged.
        record ?: return
        // Total is price times amount: price 2.5 and amount 10 give 25 before getDouble_2 formats
        // it.
        totalPriceTv.text = "$" + (record.tradePrice * record.tradeAmount).getDouble_2()
        totalPriceRmbTv.text =
            "≈ ￥" + (record.tradePrice * record.tradeAmount * (record.exchangeRate?.toDoubleOrNull() ?: 6.5)).getDouble_2()
        priceTv.text = "$" + (record.tradePrice.getDouble_2())
        numTv.text = record.tradeAmount.doubleTo(4) + " RCC"
        orderCodeTv.text = "${record.tradeSerial}"
        orderTimeTv.text = "${record.matchTime.toTimeStr()}"
        tv_bank_truename.text = record.saleBankAccount
        tv_bank_card.text = record.saleBankCard
        tv_bank_name.text = record.saleBankName
        tv_bank_address.text = record.saleBankAddress

        val imgUrl=record.imgUrl
        if (!imgUrl.isNullOrEmpty()){
            voucherIv.loadJPG(imgUrl)
        }

        // Placeholder text; the countdown task overwrites it each second while time remains.
        countDownTipsTv.text=record.matchTime.toTimeStr()

        // 0 is the buy side, where the counterparty is the seller; 1 is the sell side, where it is
        // the buyer. Other values leave title, names and buttons as they were.
        when (record.flagSale) {
            0 -> {
                //求购
                titleBar.centerTextView.text = "求购"
                sellerRealNameTitleTv.text = "卖家姓名"
                sellerPhoneTitleTv.text = "卖家手机号"
                sellerRealNameTv.text = record?.saleName.toString()
                sellerPhoneTv.text = record?.salePhone.toString()

                payTypeTipsTv.text = "请使用本人账号向以下账户自行转账"

                callIconBtn.click {
                    record?.salePhone?.let {
                        callPhone(it)
                    }
                }
                // Only statuses 2 and 3 change the action button; any other status keeps the
                // layout's defaults.
                when (record.tradeStatus) {
                    2 -> {
                        //2 待付款
                        orderTypeTv.text = "待付款"
                        tv_complete_pay.text = "我已付款"
                        tv_complete_pay.isClickable = true
                        tv_complete_pay.setBackgroundResource(R.drawable.bg_btn_5dp)
                        // Paying needs imagePath, which is filled only after an upload result
                        // reaches uploadImgData.
                        tv_complete_pay.click {
                            if (imagePath.isEmpty()) {
                                showToast("请上传凭证")
                            } else {
                                viewModel.pushTradeVoucher(record.id ?: "", imagePath)
                            }
                        }

                        voucherIv.isClickable = true
                        // startCameraOrExternalStorage is given a block that opens the picker with
                        // REQUESZT_CHOOSE_LICENCE, the code onActivityResult matches.
                        voucherIv.click {
                            //选择凭证图片
                            startCameraOrExternalStorage {
                                openPhotoSelect(REQUESZT_CHOOSE_LICENCE)
                            }
                        }
                    }
                    3 -> {
                        //3 待卖方确认
                        orderTypeTv.text = "待卖方确认"

                        tv_complete_pay.text = "我已付款"
                        tv_complete_pay.isClickable = false
                        tv_complete_pay.setBackgroundResource(R.drawable.bg_btn_grey_5dp)


                        // In status 3, tapping the image only opens a full view of record.imgUrl
                        // instead of picking a new one.
                        selectVoucherBtn?.visibility = View.GONE
                        voucherIv.isClickable = true
                        voucherIv.click {
                            record?.imgUrl?.let {
                                PhotoViewDialog.Builder(this)
                                    .setImage(it)
                                    .show()
                            }
                        }
                    }
                }
            }
            1 -> {
                titleBar.centerTextView.text = "出售"
                sellerRealNameTitleTv.text="买家姓名"
                sellerPhoneTitleTv.text="买家手机号"
                sellerRealNameTv.text = record?.buyName.toString()
                sellerPhoneTv.text = record?.buyPhone.toString()

                payTypeTipsTv.text = "请使用本人账号进行收款"


                callIconBtn.click {
                    record?.buyPhone?.let {
                        callPhone(it)
                    }
                }

                // The sell side never picks a voucher, so the select button stays hidden in every
                // status.
                selectVoucherBtn?.visibility = View.GONE

                //0求购 1出售
                when (record.tradeStatus) {
                    2 -> {
                        //2 待买方付款
                        orderTypeTv.text = "待买方付款"
                        tv_complete_pay.text = "确认收款"
                        // Confirming receipt stays disabled in status 2 and becomes clickable only
                        // in status 3.
                        tv_complete_pay.isClickable = false
                        tv_complete_pay.setBackgroundResource(R.drawable.bg_btn_grey_5dp)

                        voucherIv.isClickable = false
                    }
                    3 -> {
                        //3 待确认
                        orderTypeTv.text = "待确认"
                        tv_complete_pay.text = "确认收款"
                        tv_complete_pay.isClickable = true
                        tv_complete_pay.setBackgroundResource(R.drawable.bg_btn_5dp)
                        tv_complete_pay.click {
                            viewModel.confirmTrade(record.id)
                        }

                        voucherIv.isEnabled = true
                        voucherIv.click {
                            record.imgUrl?.let {
                                PhotoViewDialog.Builder(this)
                                    .setImage(it)
                                    .show()
                            }
                        }
                    }
                }
            }
        }
    }


    private fun setPayTypeTipsText(accountName: String, payTypeName: String) {
        val text =
            "请使用本人(${accountName.toxx(0, accountName.length - 1)})${payTypeName}" + "向以下账户自行转账"
        val tips1 = "(${accountName.toxx(0, accountName.length - 1)})"
        val ssb = SpannableString(text)
        ssb.setSpan(
            ForegroundColorSpan(Color.parseColor("#D14B64")),
            5, 5 + tips1.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        //颜色

        payTypeTipsTv.text = ssb
    }

    /**
     * 显示付款方式
     */
    private fun setPayTypeView(payType: PayType?) {
        // A null argument returns; otherwise the icon and name update even when no panel branch
        // matches.
        payType ?: return
        payTypeIcon.setImageResource(payType.icon)
        payTypeNameTv.text = payType.nameCn

        // Types 1 and 2 share the cl_wechat panel (account text plus image), and type 3 shows
        // cl_bank. A missing image or card number shows cl_pay_empty with the matching message.
        when (payType.type) {
            1 -> {
                tv_empty.text = "支付宝账号信息不存在"
                //支付宝
                if(orderBean?.saleAliImg.isNullOrEmpty()){
                    cl_pay_empty.visibility=View.VISIBLE
                    cl_wechat.visibility=View.GONE
                    cl_bank.visibility=View.GONE
                }else{
                    cl_pay_empty.visibility=View.GONE
                    cl_wechat.visibility=View.VISIBLE
                    cl_bank.visibility=View.GONE

                    payAccountTitleTv.text = "支付宝账号"
                    // Values come from orderBean, so they stay empty until the intent or the
                    // detail supplies them.
                    payAccountTv.text = orderBean?.saleAlipay ?: ""

                    payImgTv.loadPNG(orderBean?.saleAliImg)
                    payImgTv.click {
                        //查看大图
                        orderBean?.saleAliImg?.let {
                            PhotoViewDialog.Builder(this)
                                .setImage(it)
                                .show()
                        }
                    }
                }
            }
            2 -> {
                //微信
                tv_empty.text = "微信账号信息不存在"

                if(orderBean?.saleWechatImg.isNullOrEmpty()){
                    cl_pay_empty.visibility=View.VISIBLE
                    cl_wechat.visibility=View.GONE
                    cl_bank.visibility=View.GONE
                }else{
                    cl_pay_empty.visibility=View.GONE
                    cl_wechat.visibility=View.VISIBLE
                    cl_bank.visibility=View.GONE

                    payAccountTitleTv.text = "微信账号"
                    payAccountTv.text = orderBean?.saleWechat ?: ""

                    payImgTv.loadPNG(orderBean?.saleWechatImg)
                    payImgTv.click {
                        //查看大图
                        orderBean?.saleWechatImg?.let {
                            PhotoViewDialog.Builder(this)
                                .setImage(it)
                                .show()
                        }
                    }
                }



            }
            3 -> {
                tv_empty.text = "银行卡账号信息不存在"

                //银行卡
                if (orderBean?.saleBankCard.isNullOrEmpty()){
                    cl_pay_empty.visibility=View.VISIBLE
                    cl_wechat.visibility=View.GONE
                    cl_bank.visibility=View.GONE
                }else{
                    cl_pay_empty.visibility=View.GONE
                    cl_wechat.visibility=View.GONE
                    cl_bank.visibility=View.VISIBLE

                }
            }
        }
    }

    /**
     * 选择付款方式
     */
    private fun selectPayType() {
        // Picking an item stores it in payType and redraws at once; within this class payType is
        // only read by setPayTypeView.
        ListSelectDialog.Builder<PayType>(this)
            .setList(PayType.values().toMutableList())
            .setConvert { it.nameCn }
            .setListener { data, _ ->
                payType = data
                setPayTypeView(data)
            }
            .show()
    }

    /**
     * Request code shared by openPhotoSelect in refreshData and the match in onActivityResult.
     */
    val REQUESZT_CHOOSE_LICENCE = 99
    /**
     * Stays empty until an upload returns a URL; while it is empty, the status-2 pay button
     * refuses to push.
     */
    private var imagePath = ""
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed picks are ignored, leaving imagePath unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            REQUESZT_CHOOSE_LICENCE -> {
                getPhotoSingleSelect(data) {
                    // The upload's result comes back through uploadImgData, not here.
                    viewModel.uploadFile(it)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes the interval so it stops writing to views after the activity is destroyed.
        stopTimingTask()
    }

    private fun setTimeRemaining() {
        // The deadline is one hour after the order's matchTime (createTime from initData), so
        // reopening the screen does not restart the countdown.
        val finishTIme: Long = maxTimeRemaining + createTime
        val time = System.currentTimeMillis() //毫秒
        // Example: createTime 10:00:00 and now 10:15:30 give 3,600,000 − 930,000 = 2,670,000 ms.
        val ms = finishTIme - time

        var secondsRemaining = ms / 1000 //将毫秒转算成秒
        // Integer division drops the remainder, so less than one second left counts as zero; once
        // expired, the last shown text stays as it is.
        if (secondsRemaining <= 0) {
            return
        } else {
            // Continuing the example, 2,670 s gives 0 hours, 44 minutes and 30 seconds, shown as
            // "00:44:30"; each part is zero-padded to two digits.
            val hoursRemaining = secondsRemaining / 3600
            val hour = if (hoursRemaining < 10) "0$hoursRemaining" else "$hoursRemaining"
            secondsRemaining -= 3600 * hoursRemaining
            val minutesRemaining = secondsRemaining / 60
            val min = if (minutesRemaining < 10) "0$minutesRemaining" else "$minutesRemaining"
            secondsRemaining -= 60 * minutesRemaining
            val sec = if (secondsRemaining < 10) "0$secondsRemaining" else "$secondsRemaining"
            countDownTipsTv?.text = "请在 $hour:" + "$min:" + "$sec" + "  内付款给卖家"

        }
    }


    /**
     * Set only by initView; guards startTimingTask.
     */
    private var isStartTimingTask: Boolean = false
    /**
     * 开始任务
     */
    private fun startTimingTask() {
        if (!isStartTimingTask) {
            return  //判断是否启动任务
        }
        // The interval first emits after one second and never completes. The countdown therefore
        // ticks until onDestroy disposes it, even past the deadline, where setTimeRemaining just
        // returns.
        Observable.interval(1, TimeUnit.SECONDS) //以秒为单位
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : io.reactivex.Observer<Long> {
                override fun onSubscribe(d: Disposable) {
                    // Kept so stopTimingTask can cancel the interval.
                    mDisposable = d
                    //注册任务
                }

                override fun onNext(l: Long) {
                    //显示剩余时间
                    setTimeRemaining()
                }

                override fun onError(e: Throwable) {}
                override fun onComplete() {}
            })
    }


    private fun stopTimingTask() {
        // Skips dispose when nothing has subscribed yet or the subscription is already disposed.
        if (mDisposable != null && !mDisposable!!.isDisposed) {
            mDisposable?.dispose()
        }
    }
}
