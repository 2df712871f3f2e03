package com.sysarel.appcore.ui.ticker

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * 数字滚动: a new text slides in from below
 */
class TickerView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
    override fun setText(text: CharSequence?, type: BufferType?) {
        super.setText(text, type)
        translationY = height.toFloat()
        animate().translationY(0f).setDuration(300).start()
    }
}
