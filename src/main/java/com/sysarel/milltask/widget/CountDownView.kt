/*
 * Shows a countdown toward an end time as six digit fields for hours, minutes and seconds, under a
 * title. Construction reads optional XML attributes first, then inflates the layout and applies
 * those sizes, so the order inside init matters. Callers set the end time as a Long or a String,
 * and either setter redraws at once. startTimingTask then redraws every second on the main thread
 * until stopTimingTask disposes the stored subscription.
 */
package com.sysarel.milltask.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.sysarel.appcore.utils.getDp
import com.sysarel.appcore.utils.getStringToStamp
import com.sysarel.milltask.R

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

class CountDownView @JvmOverloads constructor(
    private val mContext: Context,
    private val attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(mContext, attrs, defStyleAttr) {

    private var title: TextView? = null
    private var hoursTen: TextView? = null
    private var hoursBits: TextView? = null
    private var minutesTen: TextView? = null
    private var minutesBits: TextView? = null
    private var secondsTen: TextView? = null
    private var secondsBits: TextView? = null
    private var minutesSymbol: TextView? = null
    private var secondsSymbol: TextView? = null
    private var startTime = 1604907904900
    /**
     * Millisecond value compared with System.currentTimeMillis in setTimeRemaining; it is the only
     * time that the countdown arithmetic reads.
     */
    private var endTime = 1604907904900
    private var titleText = "倒计时"
    /**
     * These are defaults that XML attributes may override; the sizes are later applied with
     * COMPLEX_UNIT_PX, so they are treated as pixels.
     */
    private var itemHeight = getDp(16).toInt()
    private var titleTextSize = getDp(12)
    private var itemTextSize = getDp(11)
    /**
     * Holds the six digit fields plus both separator symbols, so one loop gives them all
     * itemTextSize; the title is styled separately.
     */
    private val itemViewList: MutableList<TextView?> = ArrayList()
    /**
     * Subscription of the running timer, or null before the first start; it is not reset to null
     * after disposal.
     */
    private var mDisposable: Disposable? = null

    init {
        // initAttrs must run first, because initView reads titleText and the sizes that initAttrs
        // may override.
        initAttrs()
        initView()
    }

    private fun initAttrs() {
        // Without attributes, for example when the view is built from code, the field defaults
        // stay.
        attrs ?: return
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CountDownView)
        // A missing string or dimension falls back to the current default value.
        titleText = typedArray.getString(R.styleable.CountDownView_titleText) ?: titleText
        titleTextSize = typedArray.getDimension(R.styleable.CountDownView_titleTextSize, titleTextSize)
        itemTextSize = typedArray.getDimension(R.styleable.CountDownView_itemTextSize, itemTextSize)
        // getDimension returns pixels as a Float, which is truncated to Int for the layout height.
        itemHeight = typedArray.getDimension(R.styleable.CountDownView_itemHeight, itemHeight.toFloat()).toInt()
        typedArray.recycle()
    }

    private fun initView() {
        val view: View = View.inflate(mContext, R.layout.layout_count_down, null)
        view.id = View.generateViewId()
        // The inflated layout is as wide as its content and exactly itemHeight pixels tall.
        view.layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, itemHeight)
        // If the layout lacks one of these ids, that field stays null and every later safe call on
        // it is skipped.
        title = view.findViewById(R.id.tv_count_down_title)
        hoursTen = view.findViewById(R.id.tv_hours_ten_num)
        hoursBits = view.findViewById(R.id.tv_hours_bits_num)
        minutesTen = view.findViewById(R.id.tv_minutes_ten_num)
        minutesBits = view.findViewById(R.id.tv_minutes_bits_num)
        secondsTen = view.findViewById(R.id.tv_seconds_ten_num)
        secondsBits = view.findViewById(R.id.tv_seconds_bits_num)
        minutesSymbol = view.findViewById(R.id.tv_minutes_symbol)
        secondsSymbol = view.findViewById(R.id.tv_seconds_symbol)
        itemViewList.add(hoursTen)
        itemViewList.add(hoursBits)
        itemViewList.add(minutesTen)
        itemViewList.add(minutesBits)
        itemViewList.add(secondsTen)
        itemViewList.add(secondsBits)
        itemViewList.add(minutesSymbol)
        itemViewList.add(secondsSymbol)
        title?.text = titleText
        title?.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize)
        for (it in itemViewList) {
            it?.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemTextSize)
        }
        addView(view)
    }

    /**
     * 设置开始时间和结束时间。（Long类型）
     * @param startTime 开始时间
     * @param endTime 结束时间
     */
    fun setStartAndEndTime(startTime: Long, endTime: Long) {
        this.startTime = startTime
        this.endTime = endTime
        //立刻显示剩余时间。
        setTimeRemaining()
    }

    /**
     * 设置开始时间和结束时间。（String类型）
     * @param startTimeStr 开始时间
     * @param endTimeStr 结束时间
     */
    fun setStartAndEndTimeStr(startTimeStr: String?, endTimeStr: String?) {
        // Null or empty gives 0, a plain number such as "5000" is taken as milliseconds, and
        // anything else is parsed by getStringToStamp with the yyyy-MM-dd HH:mm:ss pattern.
        this.startTime = if (startTimeStr.isNullOrEmpty()) 0 else startTimeStr.toLongOrNull()
            ?: startTimeStr.getStringToStamp("yyyy-MM-dd HH:mm:ss")
        // An empty end string gives 0, which is earlier than the current time, so the view shows
        // all zeros.
        this.endTime = if (endTimeStr.isNullOrEmpty())0L else endTimeStr.toLongOrNull() ?: endTimeStr.getStringToStamp("yyyy-MM-dd HH:mm:ss")
        //立刻显示剩余时间。
        setTimeRemaining()
    }

    /**
     * 设置倒计时数据
     */
    fun setTimeRemaining() {
        //当前时间
        val currentTime = System.currentTimeMillis()
        //总時間—已经过去的时间=剩余时间
        val seconds = (endTime - currentTime) / 1000
        // Whole seconds are truncated, so with under one second left (for example 999 ms) the
        // countdown already counts as finished; the separator symbols and the title are left
        // unchanged.
        if (seconds <= 0) {
            hoursTen?.text = "0"
            hoursBits?.text = "0"
            minutesTen?.text = "0"
            minutesBits?.text = "0"
            secondsTen?.text = "0"
            secondsBits?.text = "0"
            return
        }
        //小时
        val hours = seconds / 3600
        //分钟(总秒数-小时占用的秒数)/60
        val minutes = (seconds - hours * 3600) / 60
        //秒
        val second = seconds % 60
        // Worked example: 3725 seconds gives hours 1, minutes (3725 - 3600) / 60 = 2 and second 5,
        // shown as 0 1, 0 2, 0 5.
        hoursTen?.text = (hours / 10).toString()
        hoursBits?.text = (hours % 10).toString()

        // Minutes and seconds always fall between 0 and 59, so each splits into exactly two
        // digits; only hours can go past 99, and then hoursTen shows every leading digit.
        minutesTen?.text = (minutes / 10).toString()
        minutesBits?.text = (minutes % 10).toString()

        secondsTen?.text = (second / 10).toString()
        secondsBits?.text = (second % 10).toString()
    }

    /**
     * 启动计时器。
     */
    fun startTimingTask() {
        // A timer already running is stopped first, so a view never ticks twice.
        stopTimingTask()
        // interval first emits after one second on RxJava's computation scheduler, so the
        // immediate redraw comes from the setters; observeOn moves each tick to the main thread
        // because the tick changes TextViews.
        Observable.interval(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Long> {
                override fun onSubscribe(d: Disposable) {
                    // Kept so stopTimingTask, or a later start, can end this subscription.
                    mDisposable = d
                }

                // Ticking never stops by itself: past the end time each tick keeps writing zeros
                // until stopTimingTask runs, and the anonymous observer keeps this view referenced
                // until then.
                override fun onNext(aLong: Long) {
                    setTimeRemaining()
                }

                // An unbounded interval neither completes nor errors, so these callbacks are
                // empty.
                override fun onError(e: Throwable) {}
                override fun onComplete() {}
            })
    }

    /**
     * 取消计时器。
     */
    fun stopTimingTask() {
        // The isDisposed check turns repeated calls into no-ops, and with no prior start the null
        // check skips the body.
        if (mDisposable != null && !mDisposable!!.isDisposed) {
            mDisposable!!.dispose()
        }
    }
}
