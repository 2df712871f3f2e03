package com.sysarel.appcore.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.GridView

/**
 * 嵌套在滚动布局中时展开全部行
 */
class MyGridView(context: Context, attrs: AttributeSet?) : GridView(context, attrs) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 2, MeasureSpec.AT_MOST))
    }
}
