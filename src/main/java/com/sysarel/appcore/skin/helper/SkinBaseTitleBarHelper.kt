/*
 * Skins a BaseTitleBar by storing the resource ids of its skinnable attributes and resolving them
 * again each time applySkin runs. loadFromAttributes reads the ids once from the CommonTitleBar
 * styleable, keeps them in fields and applies them at once. applySkin then sets, in order, text
 * colors, the bottom line, title bar and window status bar colors, the left and right images, and
 * the status bar mode. A zero id means that part is left as it is. setTextColor replaces all four
 * text color ids with one id and applies them again.
 */
package com.sysarel.appcore.skin.helper

import android.app.Activity
import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton
import android.widget.TextView

import com.sysarel.appcore.R
import com.sysarel.appcore.ui.BaseTitleBar

import skin.support.content.res.SkinCompatResources
import skin.support.content.res.SkinCompatVectorResources
import skin.support.widget.SkinCompatHelper

class SkinBaseTitleBarHelper(private val titleBar: BaseTitleBar) :
    SkinCompatHelper() {
    /**
     * Ids are kept instead of resolved colors so that each applySkin looks them up in whichever
     * skin is active at that time.
     */
    private var mLeftTextColorRes = 0
    private var mRightTextColorRes = 0
    private var mCenterTextColorRes = 0
    private var mCenterSubTextColorRes = 0
    private var mStatusBarColorRes = 0
    private var mTitleBarColorRes = 0
    private var mBottomLineColorRes = 0
    private var mLeftImageResourceRes = 0
    private var mRightImageResourceRes = 0
    /**
     * Starts true, so while the default skin stays active the status bar mode is never toggled;
     * the first applySkin under a non-default skin toggles it once.
     */
    private var wasDefaultSkin = true

    /**
     * 从AttributeSet中获取属性值
     *
     * @param attrs 属性集
     */
    fun loadFromAttributes(attrs: AttributeSet?, defStyleAttr: Int) {
        val context: Context = titleBar.context
        // Only references are kept: titleBarColor="@color/x" stores the id of x, while a literal
        // color gives getResourceId 0, so that part is never skinned.
        val ta = context.obtainStyledAttributes(
            attrs,
            R.styleable.CommonTitleBar, defStyleAttr, 0
        )
        mTitleBarColorRes = getResourceId(ta, R.styleable.CommonTitleBar_titleBarColor)
        mStatusBarColorRes = getResourceId(ta, R.styleable.CommonTitleBar_statusBarColor)
        mBottomLineColorRes = getResourceId(ta, R.styleable.CommonTitleBar_bottomLineColor)
        mLeftTextColorRes = getResourceId(ta, R.styleable.CommonTitleBar_leftTextColor)
        mLeftImageResourceRes = getResourceId(ta, R.styleable.CommonTitleBar_leftImageResource)
        mRightTextColorRes = getResourceId(ta, R.styleable.CommonTitleBar_rightTextColor)
        mRightImageResourceRes = getResourceId(ta, R.styleable.CommonTitleBar_rightImageResource)
        mCenterTextColorRes = getResourceId(ta, R.styleable.CommonTitleBar_centerTextColor)
        mCenterSubTextColorRes = getResourceId(ta, R.styleable.CommonTitleBar_centerSubTextColor)
        // The TypedArray is released before applySkin because every value needed later is already
        // copied into fields.
        ta.recycle()
        // Applying at once makes the first layout match the current skin, not only later skin
        // changes.
        applySkin()
    }

    /**
     * 获取资源id
     *
     * @param arr          样式集合
     * @param styleableRes 自定义样式id
     */
    private fun getResourceId(arr: TypedArray, styleableRes: Int): Int {
        // Absent attributes map to 0, the value every setSkin method treats as "leave unchanged".
        return if (arr.hasValue(styleableRes)) {
            arr.getResourceId(styleableRes, 0)
        } else {
            0
        }
    }

    /**
     * 皮肤加载
     */
    override fun applySkin() {
        applyTextColorResource()
        applyBackgroundResource()
        applyImageResource()
        applyStatusBarMode()
    }

    /**
     * 皮肤加载ImageResource
     */
    private fun applyImageResource() {
        mLeftImageResourceRes = checkResourceId(mLeftImageResourceRes)
        titleBar.leftImageButton?.also {
            setSkinImage(it, mLeftImageResourceRes)
        }
        mRightImageResourceRes = checkResourceId(mRightImageResourceRes)
        titleBar.rightImageButton?.also {
            setSkinImage(it, mRightImageResourceRes)
        }
    }

    /**
     * 皮肤加载BackgroundResource
     */
    private fun applyBackgroundResource() {
        // Each id is passed through checkResourceId before use, and the result is written back so
        // later passes reuse it.
        mStatusBarColorRes = checkResourceId(mStatusBarColorRes)
        mTitleBarColorRes = checkResourceId(mTitleBarColorRes)
        mBottomLineColorRes = checkResourceId(mBottomLineColorRes)
        titleBar.buttomLine?.also {
            setSkinBackgroundColor(it, mBottomLineColorRes)
        }
        // The title bar background is set directly on the BaseTitleBar view itself.
        setSkinBackgroundColor(titleBar, mTitleBarColorRes)
        // The status bar color goes to the window's status bar, so the title bar keeps its own.
        if (mStatusBarColorRes != 0) {
            (titleBar.context as? Activity)?.window?.statusBarColor =
                SkinCompatResources.getColor(
                    titleBar.context,
                    mStatusBarColorRes
                )
        }
    }


    private fun applyStatusBarMode() {
        val isDefaultSkin = SkinCompatResources.getInstance().isDefaultSkin
        // Only a change between default and non-default skin toggles the mode; switching from one
        // non-default skin to another does not.
        if (wasDefaultSkin != SkinCompatResources.getInstance().isDefaultSkin) {
            //变更状态栏颜色文字颜色
            titleBar.toggleStatusBarMode()
            wasDefaultSkin = isDefaultSkin
        }
    }

    /**
     * 皮肤加载TextColorResource
     */
    private fun applyTextColorResource() {
        mRightTextColorRes = checkResourceId(mRightTextColorRes)
        mCenterTextColorRes = checkResourceId(mCenterTextColorRes)
        mLeftTextColorRes = checkResourceId(mLeftTextColorRes)
        mCenterSubTextColorRes = checkResourceId(mCenterSubTextColorRes)

        titleBar.rightTextView?.also { setSkinTextColor(it, mRightTextColorRes) }
        titleBar.centerTextView?.also { setSkinTextColor(it, mCenterTextColorRes) }
        titleBar.leftTextView?.also { setSkinTextColor(it, mLeftTextColorRes) }
        titleBar.centerSubTextView?.also { setSkinTextColor(it, mCenterSubTextColorRes) }
    }

    /**
     * 跟换TextColor
     */
    private fun setSkinTextColor(tv: TextView, color: Int) {
        // Exceptions thrown while resolving the color are caught and ignored, so the text color
        // stays as it was.
        if (color != 0) {
            try {
                tv.setTextColor(SkinCompatResources.getColorStateList(tv.context, color))
            } catch (e: Exception) {
            }
        }
    }

    /**
     * 跟换flagImage
     */
    private fun setSkinImage(ib: ImageButton, resId: Int) {
        if (resId != 0) {
            // Uses the vector-aware lookup so the id may name a vector drawable as well as a
            // bitmap.
            ib.setImageDrawable(SkinCompatVectorResources.getDrawableCompat(ib.context, resId))
        }
    }

    /**
     * 跟换Background
     */
    private fun setSkinBackgroundColor(view: View, resId: Int) {
        if (resId != 0) {
            view.setBackgroundColor(SkinCompatResources.getColor(view.context, resId))
        }
    }

    /**
     * The argument is stored and resolved as a color resource id such as R.color.x, not a color
     * int, and it stays in effect for later applySkin calls.
     */
    fun setTextColor(color: Int) {
        mRightTextColorRes = color
        mCenterTextColorRes = color
        mLeftTextColorRes = color
        mCenterSubTextColorRes = color
        applyTextColorResource()
    }
}
