/*
 * Draws a PIN-style input as a row of six rounded boxes, with one filled dot for each character
 * entered. The constructors set up the paint, read colors and sizes from the PasswordEditText
 * styleable and hide the cursor. onDraw works out the box width from the view width on every pass,
 * then draws the boxes and the dots. The characters typed are never drawn, only the boxes and
 * dots. The box at the next input position is highlighted while the view has focus.
 */
package com.sysarel.appcore.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet

import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatEditText

import com.sysarel.appcore.R
import com.sysarel.appcore.utils.getDp

@SuppressLint("AppCompatCustomView")
class PasswordEditText : AppCompatEditText {


    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // The paint is set up before the attributes are read, and the attributes only replace the
        // defaults set in the field initializers.
        initPaint()
        initAttributeSet(context, attrs)
        // The cursor is hidden because the highlighted box marks where the next character goes.
        isCursorVisible = false
    }

    /**
     * 每个密码框的宽度
     */
    private var mPasswordItemWidth = 0f

    /**
     * 画笔
     */
    private val mPaint: Paint by lazy { Paint() }


    /**
     * 密码个数
     */
    private val mPasswordNumber = 6

    /**
     * 密码半径
     */
    private var mPasswordRadius = 4

    /**
     * Fill color of the dots, which the passwordColor attribute can override.
     */
    @ColorInt
    private var mPasswordColor = Color.parseColor("#EAE7E7")

    /**
     * item之间的距离
     */
    private var inputMargin : Float = getDp(15)

    /**
     * 选中的输入框的边框
     */
    @ColorInt
    private var selectInputStrokeColor = Color.parseColor("#FFD292")

    /**
     * 没有选择的输入框边框
     */
    @ColorInt
    private var notSelectInputStrokeColor = Color.parseColor("#9E0803")

    /**
     * 输入框背景色
     */
    @ColorInt
    private var inputSolidColor = Color.parseColor("#480200")

    /**
     * 边框宽度
     */
    private var strokeLineWidth : Float = getDp(1)

    /**
     * 输入框圆角
     */
    private var inputCornerRadius : Float = getDp(2)

    private fun initAttributeSet(context: Context, attrs: AttributeSet?) {
        val array = context.obtainStyledAttributes(attrs, R.styleable.PasswordEditText)
        // The default passes the current radius through getDp, and the dimension read back is cut
        // to an Int.
        mPasswordRadius =
            array.getDimension(R.styleable.PasswordEditText_passwordRadius, getDp(mPasswordRadius))
                .toInt()
        mPasswordColor = array.getColor(R.styleable.PasswordEditText_passwordColor, mPasswordColor)

        selectInputStrokeColor = array.getColor(R.styleable.PasswordEditText_selectInputStrokeColor, selectInputStrokeColor)
        notSelectInputStrokeColor = array.getColor(R.styleable.PasswordEditText_notSelectInputStrokeColor, notSelectInputStrokeColor)
        inputSolidColor = array.getColor(R.styleable.PasswordEditText_inputSolidColor, inputSolidColor)
        inputMargin = array.getDimension(R.styleable.PasswordEditText_inputMargin, inputMargin)

        strokeLineWidth = array.getDimension(R.styleable.PasswordEditText_strokeLineWidth, strokeLineWidth)
        inputCornerRadius = array.getDimension(R.styleable.PasswordEditText_inputCornerRadius, inputCornerRadius)
        array.recycle()
    }

    private fun initPaint() {
        mPaint.run {
            isAntiAlias = true
            isDither = true
        }
    }

    override fun onDraw(canvas: Canvas) {
        // Each box gets an equal share of the width left after five gaps; for example, a width of
        // 600px and a margin of 30px give (600 - 5*30) / 6 = 75px.
        mPasswordItemWidth = (width - (mPasswordNumber - 1) * inputMargin) / mPasswordNumber
        drawInputBg(canvas)
        drawHidePassword(canvas)
    }

    private fun drawInputBg(canvas: Canvas) {
        val editable = text
        // A null text counts as zero characters, so every box is drawn empty.
        val length = editable?.length ?: 0
        //X轴起始位置
        var startPosition = 0f
        mPaint.strokeWidth = strokeLineWidth
        for (i in 0 until mPasswordNumber) {
            mPaint.style = Paint.Style.FILL
            mPaint.color = let {
                if (!hasFocus()) return@let notSelectInputStrokeColor
                // With focus, the box at index length is highlighted, for example box 2 when two
                // characters are entered; once all six are filled, the last box stays highlighted.
                return@let if (i == length || (i == mPasswordNumber - 1 && length == mPasswordNumber)) {
                    selectInputStrokeColor
                } else {
                    notSelectInputStrokeColor
                }
            }
            val rectF = RectF(
                startPosition,
                0f,
                startPosition + mPasswordItemWidth,
                height.toFloat()
            )
            // The outer rectangle is filled with the border color, and the inner one, inset by
            // strokeLineWidth, is filled with the solid color over it, leaving a border band
            // strokeLineWidth wide.
            canvas.drawRoundRect(rectF, inputCornerRadius, inputCornerRadius, mPaint)

            //边框空出来
            mPaint.color = inputSolidColor
            val rectFInside = RectF(
                startPosition + strokeLineWidth,
                strokeLineWidth,
                startPosition + mPasswordItemWidth - strokeLineWidth,
                height - strokeLineWidth
            )
            canvas.drawRoundRect(rectFInside, inputCornerRadius, inputCornerRadius, mPaint)
            // Moves to the next box by one box width plus one gap.
            startPosition += mPasswordItemWidth + inputMargin
        }
    }

    private fun drawHidePassword(canvas: Canvas) {
        val editable = text
        val length = editable?.length ?: 0
        mPaint.color = mPasswordColor
        mPaint.style = Paint.Style.FILL
        for (i in 0 until length) {
            // Each dot is centered in its box and in the view's height; with 75px boxes and a 30px
            // margin, dot 1 sits at x = 105 + 37.5 = 142.5.
            canvas.drawCircle(
                (i * (mPasswordItemWidth + inputMargin)) + mPasswordItemWidth / 2,
                height / 2f,
                mPasswordRadius.toFloat(),
                mPaint
            )
        }
    }
}
