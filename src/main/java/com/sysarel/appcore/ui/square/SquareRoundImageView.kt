package com.sysarel.appcore.ui.square

import android.content.Context
import android.util.AttributeSet
import com.makeramen.roundedimageview.RoundedImageView

/**
 * 正方形圆角图片: height follows width
 */
class SquareRoundImageView(context: Context, attrs: AttributeSet?) : RoundedImageView(context, attrs) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }
}
