/*
 * Builds a five-tab bottom bar in code: each tab is a FrameLayout holding a title and a hidden
 * badge. Titles and badges are kept in two lists by tab index. A tap on a title passes the
 * clickEnable check and then reports that index to the callback; the host calls setSelect to
 * colour the chosen tab and setHasNew to show a count.
 */
package com.sysarel.zaisb.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.sysarel.appcore.utils.dp
import com.sysarel.zaisb.R

/**
 * 底部导航: five tabs in MainActivity's page order. A tap only reports its index; the host
 * decides and then marks the tab with setSelect.
 */
class MyBottomTabView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    interface TabClickCallBack {
        fun onResult(index: Int)
    }

    /**
     * Index i in titles and in badges is the same tab, in the order the names are listed below.
     */
    private val titles = ArrayList<TextView>()
    private val badges = ArrayList<TextView>()
    private var callBack: TabClickCallBack? = null
    private var clickEnable = true

    init {
        orientation = HORIZONTAL
        arrayOf("首页", "回收", "资讯", "交易", "我的").forEachIndexed { index, name ->
            val tab = FrameLayout(context)
            val title = TextView(context).apply {
                text = name
                textSize = 14f
                gravity = Gravity.CENTER
            }
            tab.addView(title, FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, 50.dp))
            val badge = TextView(context).apply {
                textSize = 10f
                gravity = Gravity.CENTER
                minWidth = 16.dp
                setTextColor(ContextCompat.getColor(context, R.color.white))
                background = GradientDrawable().apply {
                    cornerRadius = 8.dp.toFloat()
                    setColor(ContextCompat.getColor(context, R.color.colorAccent))
                }
                visibility = GONE
            }
            // The badge is centred, then pushed 28dp right and 4dp down, so it sits right of
            // centre near the top of the tab.
            tab.addView(badge, FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 16.dp, Gravity.CENTER_HORIZONTAL).apply {
                leftMargin = 28.dp
                topMargin = 4.dp
            })
            // Only the title takes clicks, and it covers the tab's full width and 50dp height.
            title.setOnClickListener { if (clickEnable) callBack?.onResult(index) }
            // Width 0 with weight 1 gives all five tabs equal widths.
            addView(tab, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            titles.add(title)
            badges.add(badge)
        }
        // The first tab starts selected without calling the callback.
        setSelect(0)
    }

    fun setOnTabSelectCallBack(callBack: TabClickCallBack) {
        this.callBack = callBack
    }

    /**
     * An index outside 0..4 deselects every tab.
     */
    fun setSelect(index: Int) {
        titles.forEachIndexed { i, title ->
            title.isSelected = i == index
            title.setTextColor(ContextCompat.getColor(context, if (i == index) R.color.colorPrimary else R.color.text_content_color))
        }
    }

    /** While false, taps on the tabs are ignored. */
    fun setClick(enable: Boolean) {
        clickEnable = enable
    }

    /** Shows [count] on the tab's badge; 0 hides it. */
    fun setHasNew(index: Int, count: Int) {
        // Throws for an index outside 0..4; a negative count also hides the badge.
        badges[index].text = count.toString()
        badges[index].visibility = if (count > 0) VISIBLE else GONE
    }
}
