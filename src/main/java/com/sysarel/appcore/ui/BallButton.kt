package com.sysarel.appcore.ui

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * 转盘跑马灯
 */
class BallButton(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs)
