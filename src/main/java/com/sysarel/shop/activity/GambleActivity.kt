/*
 * Places small flag images at random spots inside fl_contain, using a separate vertical band for
 * each GAMBLE_TYPE. Taps on the title bar's right text, the record title and btn each call
 * addChildView. That method builds an ImageView iconSize dp square and takes its top offset from
 * getTopMargin. Each tap adds one more view.
 */
package com.sysarel.shop.activity

import android.graphics.Paint
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.sysarel.appcore.base.BaseVMActivity
import com.sysarel.appcore.utils.click
import com.sysarel.appcore.utils.getDp
import com.sysarel.appcore.utils.setBackListener
import com.sysarel.shop.R
import com.sysarel.shop.vm.ShopViewModel
import kotlinx.android.synthetic.main.activity_gamble.*

class GambleActivity : BaseVMActivity<ShopViewModel>() {
    enum class GAMBLE_TYPE { LOONG, TIGER, TIE }

    // Both values are in dp until getDp converts them, and they pad the random ranges in
    // addChildView and getTopMargin.
    private val margin = 60
    private val iconSize = 26
    override fun getLayoutResId(): Int = R.layout.activity_gamble

    override fun initData() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        tv_record_title.paint.flags = Paint.UNDERLINE_TEXT_FLAG
    }

    override fun setListener() {
        super.setListener()
        titlebar.setBackListener(this)
        titlebar.rightTextView.click {
            addChildView(GAMBLE_TYPE.LOONG)
        }
        tv_record_title.click {
            addChildView(GAMBLE_TYPE.TIGER)
        }
        cl_look.click {

        }
        cl_retult.click {

        }

        btn.click {
            addChildView(GAMBLE_TYPE.TIE, R.mipmap.duel_flag02)
        }
    }


    private fun addChildView(type: GAMBLE_TYPE) {
        addChildView(type, R.mipmap.duel_flag01)
    }

    private fun addChildView(type: GAMBLE_TYPE, @DrawableRes resId: Int) {
        // 添加一个image view
        val imageView = ImageView(this)
        imageView.setImageResource(resId)
        val layoutParam = FrameLayout.LayoutParams(getDp(iconSize).toInt(), getDp(iconSize).toInt())

        // The random start offset runs from 65 to 209 dp (300 - 60 - 26 - 5), so a 26 dp icon ends
        // by 235 dp.
        layoutParam.marginStart =
                getDp((margin + 5..(300 - margin - iconSize - 5)).random()).toInt()

        layoutParam.topMargin = getTopMargin(type).toInt()
        fl_contain.addView(imageView, layoutParam)
    }

    // The bands are LOONG 65 to 153 dp, TIE 190 to 239 dp and TIGER 275 to 369 dp, so a 26 dp icon
    // of one type never overlaps another type's band.
    private fun getTopMargin(type: GAMBLE_TYPE) = when (type) {
        GAMBLE_TYPE.LOONG -> getDp((margin + 5..(184 - iconSize - 5)).random())
        GAMBLE_TYPE.TIGER -> getDp((275..(460 - margin - iconSize - 5)).random())
        else -> getDp((190..(270 - iconSize - 5)).random())
    }

}
