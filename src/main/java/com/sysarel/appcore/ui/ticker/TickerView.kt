package com.sysarel.appcore.ui.ticker

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * 数字滚动: a new text slides in from below; the same text again does not move
 */
class TickerView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
    // Nullable: TextView's constructor sets the first text before this class's fields exist.
    private var animatorListener: Animator.AnimatorListener? = null

    fun addAnimatorListener(listener: Animator.AnimatorListener) {
        animatorListener = listener
    }

    override fun setText(text: CharSequence?, type: BufferType?) {
        val changed = text.toString() != getText()?.toString()
        super.setText(text, type)
        if (!changed) return
        translationY = height.toFloat()
        animate().translationY(0f).setDuration(300).setListener(animatorListener).start()
    }
}
