package com.sysarel.appcore.ui.ticker

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * 数字滚动: a new text slides in from below; the same text again, or a text set before the view is
 * shown (its layout's), does not move. The listener hears the end of each slide that completes
 * (one cut short by a newer text is not reported).
 */
class TickerView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
    // Nullable: TextView's constructor sets the first text before this class's fields exist.
    private var animatorListener: Animator.AnimatorListener? = null
    private var slide = 0

    fun addAnimatorListener(listener: Animator.AnimatorListener) {
        animatorListener = listener
    }

    override fun setText(text: CharSequence?, type: BufferType?) {
        val changed = text.toString() != getText()?.toString()
        super.setText(text, type)
        if (!changed || !isAttachedToWindow) return
        val current = ++slide
        translationY = height.toFloat()
        animate().translationY(0f).setDuration(300).setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                if (current == slide) animatorListener?.onAnimationEnd(animation)
            }
        }).start()
    }
}
