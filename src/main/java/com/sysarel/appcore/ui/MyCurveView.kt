/*
 * Draws an animated line chart: a grid with labelled X and Y axes, a smoothed cubic Bézier curve
 * through one value per column, a wider shadow stroke that starts near the axis origin, and two
 * concentric circles with a value label on a chosen point. Sizes and colours come from XML
 * attributes read once in the constructor or from chainable setters, and the data comes from
 * setCurveDataList as CurveBean items. onLayout fixes the axis origin. Each draw pass then runs
 * drawTable, drawCurveShadow and drawCurve in that order: the table fills curveShadowPoints with
 * column x positions, the shadow fills in their y values and prepends an origin point, and the
 * curve copies that list. startAnim drives mProgress from 0 to 1 through setPercentage, which
 * reveals both strokes by dash phase and shows the circle only when the value is exactly 1.
 */
package com.sysarel.appcore.ui

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.LinearInterpolator

import com.sysarel.appcore.R
import com.sysarel.appcore.utils.dp
import com.sysarel.appcore.utils.getDouble_2

/**
 * The primary constructor keeps attrs as a property so that initAttrs, run from the init block,
 * can read the XML attributes; passing null skips them and keeps every built-in default.
 */
class MyCurveView(
    context: Context,
    val attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * The two-argument form is the one layout inflation calls; both forms delegate to the primary
     * constructor, so the init block runs once with the given attribute set.
     */
    constructor(context: Context) : this(context, null)
    constructor(context: Context, set: AttributeSet?) : this(context, set, 0)

    /**
     * Kept so that startAnim can cancel a running animation before it starts a new one.
     */
    private var mCurveAnim: ObjectAnimator? = null

    /**
     * Copied from the view size in onLayout, and only when the layout changed; drawTable reads
     * mWidth and the origin calculation reads mHeight.
     */
    private var mWidth = 0
    private var mHeight = 0

    /**
     * 曲线绘制动画进度，值变化范围为0~1
     * 0时不绘制曲线
     * 1时曲线完整绘制，并绘制同心圆及其文字
     * */
    private var mProgress: Float = 0f

    /**
     * 曲线绘制画笔
     * */
    private val mCurvePaint: Paint by lazy { initCurvePaint() }

    /**
     * 曲线宽度
     * */
    private var mCurveWidth = 5.dp.toFloat()

    /**
     * 曲线颜色
     * */
    private val shaderColors = mutableListOf<Int>()

    /**
     * 曲线点数据，所有坐标数据都是View坐标
     * */
    private val curvePoints = mutableListOf<PointF>()

    /**
     * 贝塞尔曲线控制点数据
     * 所有坐标数据都是View坐标
     * */
    private val curveCubicToPoints = mutableListOf<PointF>()

    /**
     * 曲线阴影绘制画笔
     * */
    private val mCurveShadowPaint: Paint by lazy { initCurveShadowPaint() }

    /**
     * 曲线阴影宽度
     * */
    private var mCurveShadowWidth = 10.dp.toFloat()

    /**
     * 曲线阴影颜色
     * */
    private var mCurveShadowColor = 0x1A9B5FDE

    /**
     * 曲线阴影点数据
     * 所有坐标数据都是View坐标
     * 阴影点数据会多一个表格原点的数据，即0点
     * */
    private val curveShadowPoints = mutableListOf<PointF>()

    /**
     * 贝塞尔曲线阴影控制点数据
     * 所有坐标数据都是View坐标
     * 阴影控制点会多一个表格原点的数据，即0点
     * */
    private val curveShadowCubicToPoints = mutableListOf<PointF>()

    /**
     * 表格文字绘制画笔
     * */
    private val mTableTextPaint: Paint by lazy { initTableTextPaint() }

    /**
     * 表格文字大小
     * */
    private var mTableTextSize = 12.dp.toFloat()

    /**
     * 表格文字颜色
     * */
    private var mTableTextColor = Color.parseColor("#837F87")

    /**
     * 表格文字距Y轴距离
     * */
    private var yAxisValueMargin = 3.dp.toFloat()

    /**
     * 表格文字距X轴距离
     * */
    private var xAxisValueMargin = 6.dp.toFloat()

    /**
     * 表格标题绘制画笔
     * */
    private val mTableTitleTextPaint: Paint by lazy { initTableTitleTextPaint() }

    /**
     * 表格标题大小
     * */
    private var mTableTitleTextSize = 11.dp.toFloat()

    /**
     * 表格标题颜色
     * */
    private var mTableTitleTextColor = Color.parseColor("#837F87")

    /**
     * 表格线绘制画笔
     * */
    private val mTableLinePaint: Paint by lazy { initTableLinePaint() }

    /**
     * 表格线宽度
     * */
    private var mTableLineWidth = 0.5f.dp

    /**
     * 表格线颜色
     * */
    private var mTableLineColor = Color.parseColor("#E7E5F2")

    /**
     * 同心圆内圆绘制画笔
     * */
    private val mInnerCirclePaint: Paint by lazy { initInnerCirclePaint() }

    /**
     * 同心圆内圆颜色
     * */
    private var mInnerCircleColor = Color.parseColor("#985CE1")

    /**
     * 同心圆内圆半径
     * */
    private var mInnerCircleRadius = 5.dp.toFloat()

    /**
     * 同心圆外圆绘制画笔
     * */
    private val mOuterCirclePaint: Paint by lazy { initOuterCirclePaint() }

    /**
     * 同心圆外圆颜色
     * */
    private var mOuterCircleColor = 0x33985CE1

    /**
     * 同心圆外圆半径
     * */
    private var mOuterCircleRadius = 8.5f.dp

    /**
     * 同心圆上方文字绘制画笔
     * */
    private val mCircleTextPaint: Paint by lazy { initCircleTextPaint() }

    /**
     * 同心圆上方文字颜色
     * */
    private var mCircleTextColor = Color.parseColor("#985CE1")

    /**
     * 同心圆上方文字大小
     * */
    private var mCircleTextSize = 16.dp.toFloat()

    /**
     * 同心圆上方圆文字和外圆距离
     * */
    private var mCircleTextMargin = 7.5f.dp

    /**
     * 同心圆位置
     * 0 最大值
     * 1 最小值
     * 2 最后一个值
     * */
    private var circleSeat = 2

    /**
     * These are the values for circleSeat; drawConcentricCircle and drawConcentricCircleText treat
     * any other value the same as CIRCLE_SEAT_END.
     */
    companion object {
        const val CIRCLE_SEAT_MAX = 0
        const val CIRCLE_SEAT_MIN = 1
        const val CIRCLE_SEAT_END = 2
    }

    /**
     * 表格距四周距离
     * */
    private var mMargin = 10.dp.toFloat()

    /**
     * X轴标题内容
     * */
    private var xAxisTitle = "日期"

    /**
     * X轴标题与X轴线的距离
     * */
    private var xAxisTitleMargin = 7.dp.toFloat()

    /**
     * X轴超出最右侧点的长度
     * */
    private var xAxisOutLength = 8.dp.toFloat()

    /**
     * X轴原点X坐标值
     * */
    private var xOrigin = 0f

    /**
     * Y轴实际长度
     * */
    private var maxXAxisHeight = 0f

    /**
     * Y轴标题内容
     * */
    private var yAxisTitle = "单价"

    /**
     * Y轴标题与Y轴线的距离
     * */
    private var yAxisTitleMargin = 7.5f.dp

    /**
     * Y轴超出最上方点的长度
     * */
    private var yAxisOutLength = 15.dp.toFloat()

    /**
     * X轴原点Y坐标值
     * */
    private var yOrigin = 0f

    /**
     * Y轴最大值
     * */
    private var maxY = 5f

    /**
     * Y轴最小值
     * */
    private var minY = 0f

    /**
     * 阴影曲线起点的Y轴值
     * */
    private var defOriginY = minY

    /**
     * 表格横向单元格个数
     * */
    private var rowNum = 5

    /**
     * 表格纵向单元格个数
     * */
    private var columnNum = 7

    /**
     * 贝塞尔曲线控制点的偏移比例
     * */
    private var controlRate = 0.4f

    /**
     * Reads each styled attribute once, with the field's current default as the fallback, and then
     * recycles the TypedArray. It returns at once when the view was built without an attribute
     * set.
     */
    private fun initAttrs() {
        attrs ?: return
        val array = context.obtainStyledAttributes(attrs, R.styleable.MyCurveView)
        mCurveWidth = array.getDimension(R.styleable.MyCurveView_curveWidth, mCurveWidth)
        mCurveShadowWidth =
            array.getDimension(R.styleable.MyCurveView_curveShadowWidth, mCurveShadowWidth)
        mCurveShadowColor =
            array.getColor(R.styleable.MyCurveView_curveShadowColor, mCurveShadowColor)
        mTableTextSize = array.getDimension(R.styleable.MyCurveView_tableTextSize, mTableTextSize)
        mTableTextColor = array.getColor(R.styleable.MyCurveView_tableTextColor, mTableTextColor)
        yAxisValueMargin =
            array.getDimension(R.styleable.MyCurveView_yAxisValueMargin, yAxisValueMargin)
        xAxisValueMargin =
            array.getDimension(R.styleable.MyCurveView_xAxisValueMargin, xAxisValueMargin)
        mTableTitleTextSize =
            array.getDimension(R.styleable.MyCurveView_tableTitleTextSize, mTableTitleTextSize)
        mTableTitleTextColor =
            array.getColor(R.styleable.MyCurveView_tableTitleTextColor, mTableTitleTextColor)
        mTableLineWidth = array.getDimension(R.styleable.MyCurveView_tableLineWidth, mTableLineWidth)
        mTableLineColor = array.getColor(R.styleable.MyCurveView_tableLineColor, mTableLineColor)
        mInnerCircleColor =
            array.getColor(R.styleable.MyCurveView_innerCircleColor, mInnerCircleColor)
        mInnerCircleRadius =
            array.getDimension(R.styleable.MyCurveView_innerCircleRadius, mInnerCircleRadius)
        mOuterCircleColor =
            array.getColor(R.styleable.MyCurveView_outerCircleColor, mOuterCircleColor)
        mOuterCircleRadius =
            array.getDimension(R.styleable.MyCurveView_outerCircleRadius, mOuterCircleRadius)
        mCircleTextColor = array.getColor(R.styleable.MyCurveView_circleTextColor, mCircleTextColor)
        mCircleTextSize = array.getDimension(R.styleable.MyCurveView_circleTextSize, mCircleTextSize)
        mCircleTextMargin =
            array.getDimension(R.styleable.MyCurveView_circleTextMargin, mCircleTextMargin)
        // Any integer is accepted; values other than 0 and 1 put the circle on the last point.
        circleSeat = array.getInt(R.styleable.MyCurveView_circleSeat, circleSeat)
        mMargin = array.getDimension(R.styleable.MyCurveView_mMargin, mMargin)
        // getString gives null when the attribute is not set, and in that case the built-in title
        // is kept.
        xAxisTitle = array.getString(R.styleable.MyCurveView_xAxisTitle) ?: xAxisTitle
        xAxisTitleMargin =
            array.getDimension(R.styleable.MyCurveView_xAxisTitleMargin, xAxisTitleMargin)
        xAxisOutLength = array.getDimension(R.styleable.MyCurveView_xAxisOutLength, xAxisOutLength)
        yAxisTitle = array.getString(R.styleable.MyCurveView_yAxisTitle) ?: yAxisTitle
        yAxisTitleMargin =
            array.getDimension(R.styleable.MyCurveView_yAxisTitleMargin, yAxisTitleMargin)
        yAxisOutLength = array.getDimension(R.styleable.MyCurveView_yAxisOutLength, yAxisOutLength)
        maxY = array.getFloat(R.styleable.MyCurveView_maxY, maxY)
        minY = array.getFloat(R.styleable.MyCurveView_minY, minY)
        // Read after minY, so the shadow origin defaults to the minimum just read rather than to
        // the built-in one.
        defOriginY = array.getFloat(R.styleable.MyCurveView_defOriginY, minY)
        // Both values are divisors for the tick spacing in drawTable, so they are expected to be
        // positive.
        rowNum = array.getInteger(R.styleable.MyCurveView_rowNum, rowNum)
        columnNum = array.getInteger(R.styleable.MyCurveView_columnNum, columnNum)
        // The fraction of the gap to a neighbouring point that initControlPoint uses as the
        // control-point offset.
        controlRate = array.getFloat(R.styleable.MyCurveView_controlRate, controlRate)
        array.recycle()
    }

    /**
     * Built lazily on the first draw, so the stroke width is whatever mCurveWidth held at that
     * moment. The colour comes from the gradient shader set in drawCurve, not from this paint.
     */
    private fun initCurvePaint(): Paint {
        return Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            strokeJoin = Paint.Join.ROUND
            strokeWidth = mCurveWidth
            isDither = true
            isAntiAlias = true
        }
    }

    /**
     * Round caps make the shadow end in a half-circle of half the stroke width, and
     * drawCurveShadow allows for this when it places the first point.
     */
    private fun initCurveShadowPaint(): Paint {
        return Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            strokeJoin = Paint.Join.ROUND
            color = mCurveShadowColor
            strokeWidth = mCurveShadowWidth
            isDither = true
            isAntiAlias = true
        }
    }

    /**
     * Also used for measuring in onLayout, so its first use there fixes the size and colour from
     * the current fields.
     */
    private fun initTableTextPaint(): Paint {
        return Paint().apply {
            style = Paint.Style.FILL
            color = mTableTextColor
            textSize = mTableTextSize
            isDither = true
            isAntiAlias = true
        }
    }

    private fun initTableTitleTextPaint(): Paint {
        return Paint().apply {
            style = Paint.Style.FILL
            color = mTableTitleTextColor
            textSize = mTableTitleTextSize
            isDither = true
            isAntiAlias = true
        }
    }

    /**
     * Shared by both axes and every vertical column line.
     */
    private fun initTableLinePaint(): Paint {
        return Paint().apply {
            style = Paint.Style.STROKE
            color = mTableLineColor
            strokeWidth = mTableLineWidth
            isDither = true
            isAntiAlias = true
        }
    }

    /**
     * The radius is passed to drawCircle straight from mInnerCircleRadius, so a later radius
     * change still shows, while the colour is fixed when this paint is first built.
     */
    private fun initInnerCirclePaint(): Paint {
        return Paint().apply {
            style = Paint.Style.FILL
            color = mInnerCircleColor
            strokeWidth = mInnerCircleRadius
            isDither = true
            isAntiAlias = true
        }
    }

    private fun initOuterCirclePaint(): Paint {
        return Paint().apply {
            style = Paint.Style.FILL
            color = mOuterCircleColor
            strokeWidth = mOuterCircleRadius
            isDither = true
            isAntiAlias = true
        }
    }

    private fun initCircleTextPaint(): Paint {
        return Paint().apply {
            style = Paint.Style.FILL
            typeface = Typeface.DEFAULT_BOLD
            color = mCircleTextColor
            textSize = mCircleTextSize
            isDither = true
            isAntiAlias = true
        }
    }

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so this block has to
     * stay below the fields that initAttrs reads and overwrites.
     */
    init {
        initAttrs()
    }

    /**
     * Sets the axis origin. It leaves room left of the Y axis for a label as wide as maxY
     * formatted by getDouble_2, and room below the X axis for one line of title-sized text. This
     * only runs when the bounds change, so setMaxY, setMargin or text-size setters called later do
     * not move the origin until the next layout change.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (changed) {
            mWidth = width
            mHeight = height
            // Example: mMargin 30, a label width of 24 and yAxisValueMargin 9 give xOrigin 63.
            xOrigin = mMargin + getTextWidth(maxY.getDouble_2(), mTableTextPaint) + yAxisValueMargin
            yOrigin = mHeight - getTextHeight(yAxisTitle, mTableTitleTextPaint) - mMargin -
                    xAxisValueMargin
        }
    }

    /**
     * Passes straight through; onTouchEvent calls it on finger-up so that click listeners and
     * accessibility click handling both go through this one path.
     */
    override fun performClick(): Boolean {
        return super.performClick()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            performClick()
        }

        // Returning true for every event keeps the gesture coming to this view after ACTION_DOWN,
        // so the ACTION_UP above is received.
        return true
    }

    /**
     * Draws the whole chart each frame. When maxY equals minY, the range is widened first so that
     * the (maxY - minY) divisors in drawTable and drawCurveShadow are not zero. The change is
     * written back to the fields and stays for later frames.
     */
    override fun draw(canvas: Canvas?) {
        super.draw(canvas)
        // Example with rowNum 5: minY = maxY = 3 becomes 2 to 7; minY = maxY = 0 stays at 0 with
        // maxY 5; and -2 becomes -2 to 3.
        if (maxY == minY) {
            if (minY > 0) {
                minY -= 1
            }
            maxY = minY + rowNum
        }
        // The table is drawn even with no data. It has to run before the curve steps because it
        // rebuilds curveShadowPoints.
        drawTable(canvas)
        if (curveDataList.isEmpty()) {
            return
        }
        // drawCurveShadow writes the y values and prepends the origin point that drawCurve then
        // copies; this painting order also puts the curve over its shadow.
        drawCurveShadow(canvas)
        drawCurve(canvas)
        // The exact comparison works because the animator ends on 1f. Without startAnim, mProgress
        // stays 0, the dash phase hides both strokes and no circle is drawn.
        if (mProgress == 1f) {
            drawConcentricCircle(canvas)
            drawConcentricCircleText(canvas)
        }
    }

    /**
     * Draws both axes, one vertical line per column, X labels for the columns that have data,
     * rowNum + 1 Y labels and both axis titles. It leaves curveShadowPoints holding columnNum
     * points at the column x positions, each with y = -1 as an unfilled mark.
     */
    private fun drawTable(mCanvas: Canvas?) {
        //绘制X轴线
        val xAxisEnd =
            mWidth - mMargin - getTextWidth(xAxisTitle, mTableTitleTextPaint) - xAxisTitleMargin
        mCanvas?.drawLine(xOrigin, yOrigin, xAxisEnd, yOrigin, mTableLinePaint)

        //绘制Y轴线
        val yAxisEnd = mMargin + getTextHeight(yAxisTitle, mTableTitleTextPaint) + yAxisTitleMargin
        // The Y axis runs up from the origin and stops below the Y title and its margin.
        // drawCurveShadow recomputes yAxisEnd the same way, so the two formulas must stay equal.
        mCanvas?.drawLine(xOrigin, yOrigin, xOrigin, yAxisEnd, mTableLinePaint)

        // The columns split the axis length minus the overhang, and column i sits (i + 1) steps
        // along, so no column lies on the Y axis. Example: xOrigin 60, xAxisEnd 760,
        // xAxisOutLength 20 and columnNum 7 give a step of 97.14; the first column is at 157.14
        // and the last at 740, 20 short of the axis end.
        val xAxisSeat = (xAxisEnd - xOrigin - xAxisOutLength) / columnNum
        // Cleared every frame, which also drops the origin point that drawCurveShadow prepended in
        // the previous frame.
        curveShadowPoints.clear()
        for (i in 0 until columnNum) {
            val xPos = xOrigin + xAxisSeat * (i + 1)
            // -1 marks a column with no data; drawCurve and drawCurveShadow keep only points with
            // y > 0, so columns past the end of the data are skipped.
            curveShadowPoints.add(PointF(xPos, -1f))
            //绘制X轴标记线
            mCanvas?.drawLine(xPos, yOrigin, xPos, yAxisEnd, mTableLinePaint)

            //绘制X轴标记数据
            if (i < curveDataList.size) {
                // The label is centred under its column, with its baseline one text height plus
                // xAxisValueMargin below the axis.
                val itemModel = curveDataList[i]
                val xAxisValuePosX = xPos - getTextWidth(itemModel.xValue, mTableTextPaint) / 2f
                val xAxisValuePosY =
                    yOrigin + getTextHeight(itemModel.xValue, mTableTextPaint) + xAxisValueMargin
                mCanvas?.drawText(
                    itemModel.xValue,
                    xAxisValuePosX,
                    xAxisValuePosY,
                    mTableTextPaint
                )
            }
        }

        // Every Y label is right-aligned to this x, which sits yAxisValueMargin left of the Y
        // axis.
        val yAxisValuePosX = xOrigin - yAxisValueMargin
        //实际Y轴长度
        maxXAxisHeight = yOrigin - yAxisEnd - yAxisOutLength
        // One Y step in pixels. yAxisOutLength has already been taken off maxXAxisHeight, so the
        // top label sits below the end of the axis. Example: yOrigin 500, yAxisEnd 60 and
        // yAxisOutLength 40 give 400 px, or 80 px per row with rowNum 5.
        val yAxisSeat = maxXAxisHeight / rowNum
        //Y轴表格分配值
        val yAxisSeatValue = (maxY - minY) / rowNum
        // The inclusive range gives rowNum + 1 labels, from minY at the origin to maxY at the top;
        // minY 0, maxY 5 and rowNum 5 give the getDouble_2 forms of 0 through 5.
        for (i in 0..rowNum) {
            //绘制Y轴标记数据
            val value = (minY + i * yAxisSeatValue).getDouble_2()
            // drawText takes a baseline, so adding half the text height centres the label's ink on
            // its tick.
            val yAxisValuePosY =
                yOrigin - i * yAxisSeat + getTextHeight(value, mTableTextPaint) / 2f
            mCanvas?.drawText(
                value,
                yAxisValuePosX - getTextWidth(value, mTableTextPaint),
                yAxisValuePosY,
                mTableTextPaint
            )
        }

        //绘制X轴刻度标题
        mCanvas?.drawText(
            xAxisTitle,
            mWidth - mMargin - getTextWidth(xAxisTitle, mTableTitleTextPaint),
            yOrigin + getTextHeight(xAxisTitle, mTableTitleTextPaint) / 2f,
            mTableTitleTextPaint
        )

        //绘制Y轴刻度标题
        mCanvas?.drawText(
            yAxisTitle,
            xOrigin - getTextWidth(yAxisTitle, mTableTitleTextPaint) / 2f,
            yAxisEnd - yAxisTitleMargin,
            mTableTitleTextPaint
        )
    }

    /**
     * Builds the visible curve from the points drawCurveShadow left in curveShadowPoints, so it
     * must run after that method in the same frame. After the y > 0 filter, the list holds the
     * prepended origin point at index 0, followed by one point per data item.
     */
    private fun drawCurve(mCanvas: Canvas?) {
        curvePoints.clear()
        curveShadowPoints.filter { it.y > 0 }.forEach {
            curvePoints.add(PointF(it.x, it.y))
        }
        // With a single data item there are two points here, which is the least initControlPoint
        // accepts, because its first-point branch reads points[1].
        initControlPoint(curvePoints, curveCubicToPoints)

        //设置曲线点数据
        val curvePath = Path().apply {
            // The control list is laid out as p0, c0R, c1L, p1, c1R, c2L, p2 and so on. Starting
            // at 1 and stepping by 3 gives one cubicTo per pair of neighbouring points: with 3
            // points the list has 7 entries, and the loop uses indices 1-3 and then 4-6.
            moveTo(curvePoints[0].x, curvePoints[0].y)
            var i = 1
            while (i < curveCubicToPoints.size - 2) {
                cubicTo(
                    curveCubicToPoints[i].x, curveCubicToPoints[i].y,
                    curveCubicToPoints[i + 1].x, curveCubicToPoints[i + 1].y,
                    curveCubicToPoints[i + 2].x, curveCubicToPoints[i + 2].y
                )
                i += 3
            }
        }

        //设置曲线画笔
        if (shaderColors.isEmpty()) {
            // Fallback gradient colours, used when no colours were set or when an empty list was
            // passed to setCurveShaderColor.
            shaderColors.add(Color.parseColor("#FAD02A"))
            shaderColors.add(Color.parseColor("#FFCA58"))
            shaderColors.add(Color.parseColor("#8143FF"))
        }
        //设置曲线渐变色
        mCurvePaint.shader = LinearGradient(
            curvePoints[0].x, curvePoints[0].y,
            curvePoints.last().x, curvePoints.last().y,
            shaderColors.toIntArray(), null, Shader.TileMode.CLAMP
        )

        // The dash pattern is one path length on and one off, so the phase length - progress ×
        // length shows exactly that fraction of the path from its start. Example: length 400 and
        // progress 0.25 give phase 300, so the first 100 px fall in the dash and the rest in the
        // gap; progress 0 shows nothing and 1 shows everything.
        val length = PathMeasure(curvePath, false).length
        //设置曲线绘制动画
        mCurvePaint.pathEffect = DashPathEffect(
            floatArrayOf(length, length),
            length - mProgress * length
        )

        mCanvas?.drawPath(curvePath, mCurvePaint)
    }

    /**
     * Fills in the y values of curveShadowPoints from curveDataList and prepends a start point at
     * the defOriginY level just right of the Y axis. It then builds a smoothed path through these
     * points and strokes it with the same progress dash as the curve.
     */
    private fun drawCurveShadow(mCanvas: Canvas?) {
        val yAxisEnd = mMargin + getTextHeight(yAxisTitle, mTableTitleTextPaint) + yAxisTitleMargin

        // Half the stroke width in from the Y axis, so the round cap of the wide shadow stroke
        // ends at the axis line instead of crossing it.
        val xValue = xOrigin + mCurveShadowWidth / 2
        // Maps a value to screen y. The share of the range above minY is flipped because screen y
        // grows downward, then scaled to maxXAxisHeight and shifted to the top of the plot area.
        // Example: minY 0, maxY 5, maxXAxisHeight 400 and a top at 100 give 100 for 5, 340 for 2,
        // and 500 (which is yOrigin) for 0.
        val yValue = (1 - (defOriginY - minY) / (maxY - minY)) * maxXAxisHeight +
                yAxisEnd + yAxisOutLength

        // Each data item writes into the slot at its own index, so the list must not hold more
        // items than columnNum. A value far enough above maxY maps to y <= 0 and is then dropped
        // by the y > 0 filters.
        curveDataList.forEachIndexed { index, curveBean ->
            curveShadowPoints[index].y =
                ((1 - (curveBean.yValue - minY) / (maxY - minY)) * maxXAxisHeight).toFloat() +
                        yAxisEnd + yAxisOutLength
        }

        //阴影曲线从表格原点附近开始
        curveShadowPoints.add(0, PointF(xValue, yValue))
        //设置曲线点数据
        val curvePath = Path().apply {
            // The filtered list also starts with the origin point, so moveTo and the first control
            // triplet begin at the same place.
            moveTo(curveShadowPoints[0].x, curveShadowPoints[0].y)
            initControlPoint(
                curveShadowPoints.filter { it.y > 0 }.toMutableList(),
                curveShadowCubicToPoints
            )
            var i = 1
            while (i < curveShadowCubicToPoints.size - 2) {
                cubicTo(
                    curveShadowCubicToPoints[i].x, curveShadowCubicToPoints[i].y,
                    curveShadowCubicToPoints[i + 1].x, curveShadowCubicToPoints[i + 1].y,
                    curveShadowCubicToPoints[i + 2].x, curveShadowCubicToPoints[i + 2].y
                )
                i += 3
            }
        }

        // The same dash reveal as the curve, measured on the shadow's own path length.
        val length = PathMeasure(curvePath, false).length
        //设置曲线绘制动画
        mCurveShadowPaint.pathEffect = DashPathEffect(
            floatArrayOf(length, length),
            length - mProgress * length
        )

        mCanvas?.drawPath(curvePath, mCurveShadowPaint)
    }

    /**
     * 通过曲线点数据确定控制点的数据
     * */
    private fun initControlPoint(
        points: MutableList<PointF>,
        cubicToPoints: MutableList<PointF>
    ) {
        // For n points the output has 3n - 2 entries: the first point and its right control; then,
        // for each middle point, its left control, the point and its right control; then the last
        // point's left control and the point itself.
        cubicToPoints.clear()
        for (i in 0 until points.size) {
            //曲线首节点
            if (i == 0) {
                cubicToPoints.add(points[i])

                //曲线首节点控制点
                cubicToPoints.add(PointF().apply {
                    // The end controls keep the point's y, so the curve leaves the first point and
                    // reaches the last one level.
                    x = points[i].x + (points[i + 1].x - points[i].x) * controlRate
                    y = points[i].y
                })
            } else if (i == points.size - 1) {

                //曲线尾节点控制点
                cubicToPoints.add(PointF().apply {
                    x = points[i].x - (points[i].x - points[i - 1].x) * controlRate
                    y = points[i].y
                })

                //曲线尾节点
                cubicToPoints.add(points[i])
            } else {

                // Middle controls lie on a line through the point that is parallel to the chord
                // between its two neighbours, which keeps the curve smooth across the point.
                // Example: neighbours (0,100) and (100,0) around (50,60) with controlRate 0.4 give
                // slope -1, b = 110, and controls (30,80) and (70,40).
                val kb = (points[i + 1].y - points[i - 1].y) / (points[i + 1].x - points[i - 1].x)
                val b = points[i].y - points[i].x * kb

                //曲线中间节点的左控制点
                cubicToPoints.add(PointF().apply {
                    // Each side uses its own gap, so the short first gap from the origin point
                    // gets a shorter control arm than the column-to-column gaps.
                    x = points[i].x - (points[i].x - points[i - 1].x) * controlRate
                    y = kb * x + b
                })

                //曲线中间节点
                cubicToPoints.add(points[i])

                //曲线中间节点的右控制点
                cubicToPoints.add(PointF().apply {
                    x = points[i].x + (points[i + 1].x - points[i].x) * controlRate
                    y = kb * x + b
                })
            }
        }
    }

    /**
     * 绘制同心圆
     * */
    private fun drawConcentricCircle(mCanvas: Canvas?) {
        // Index 0 is the origin point prepended by drawCurveShadow, so it is left out of the
        // search. The smallest screen y is the largest value and the largest y is the smallest
        // value; the elvis operator falls back to the last point when the search gives null.
        val pointF = when (circleSeat) {
            CIRCLE_SEAT_MAX -> {
                curvePoints.filterIndexed { i, _ -> i != 0 }.minBy { it.y }
            }
            CIRCLE_SEAT_MIN -> {
                curvePoints.filterIndexed { i, _ -> i != 0 }.maxBy { it.y }
            }
            else -> {
                curvePoints.last()
            }
        } ?: curvePoints.last()
        val xValue = pointF.x
        val yValue = pointF.y
        // The outer circle is drawn first so that the inner one is painted over its centre.
        mCanvas?.drawCircle(xValue, yValue, mOuterCircleRadius, mOuterCirclePaint)
        mCanvas?.drawCircle(xValue, yValue, mInnerCircleRadius, mInnerCirclePaint)
    }

    /**
     * 绘制同心圆文字
     * */
    private fun drawConcentricCircleText(mCanvas: Canvas?) {
        // Repeats the point choice from drawConcentricCircle so the label sits over the same
        // circle; the two when blocks have to be changed together.
        val pointF = when (circleSeat) {
            CIRCLE_SEAT_MAX -> {
                curvePoints.filterIndexed { i, _ -> i != 0 }.minBy { it.y }
            }
            CIRCLE_SEAT_MIN -> {
                curvePoints.filterIndexed { i, _ -> i != 0 }.maxBy { it.y }
            }
            else -> {
                curvePoints.last()
            }
        } ?: curvePoints.last()

        // The label comes from the data item with the matching extreme value, read from yValue
        // rather than converted back from screen y.
        val curveBean = when (circleSeat) {
            CIRCLE_SEAT_MAX -> curveDataList.maxBy { it.yValue }
            CIRCLE_SEAT_MIN -> curveDataList.minBy { it.yValue }
            else -> curveDataList.last()
        } ?: curveDataList.last()

        val xValue = pointF.x
        val yValue = pointF.y
        // Uses Double.toString, so 3.0 shows as 3.0 and no getDouble_2 formatting is applied.
        val text = curveBean.yValue.toString()
        val textWidth = getTextWidth(text, mCircleTextPaint)
        val textHeight = getTextHeight(text, mCircleTextPaint)
        val textXPos = xValue - textWidth / 2f
        // The baseline sits above the outer circle by the margin; if the text's top would reach y
        // ≤ 0, the label moves below the circle instead. Example: point y 30, outer radius 17,
        // margin 15 and text height 30 give baseline -2 and top -32, so the label moves to 30 + 17
        // + 15 + 30 = 92.
        var textYPos = yValue - mOuterCircleRadius - mCircleTextMargin
        if (textYPos - textHeight <= 0) {
            textYPos = yValue + mOuterCircleRadius + mCircleTextMargin + textHeight
        }
        mCanvas?.drawText(text, textXPos, textYPos, mCircleTextPaint)
    }

    /**
     * 获取字符串的宽度
     * */
    private fun getTextWidth(text: String, paint: Paint): Int {
        // The width of the tight ink bounds from getTextBounds, in whole pixels, not the advance
        // width; it is used for right-aligning and centring.
        val rect = Rect()
        paint.getTextBounds(text, 0, text.length, rect)
        return rect.width()
    }

    /**
     * 获取字符串的高度
     * */
    private fun getTextHeight(text: String, paint: Paint): Int {
        // The height of the same ink bounds; callers add half of it to a line's y to centre text
        // on that line.
        val rect = Rect()
        paint.getTextBounds(text, 0, text.length, rect)
        return rect.height()
    }

    /**
     * Restarts the reveal from 0. A running animator is cancelled first so that two animators do
     * not both set mProgress.
     */
    fun startAnim(duration: Long = 1000) {
        if (mCurveAnim?.isStarted == true) {
            if (mCurveAnim?.isRunning == true)
                mCurveAnim?.cancel()
        }
        //通过属性名"percentage"反射调用setPercentage
        mCurveAnim = ObjectAnimator.ofFloat(this, "percentage", 0f, 1f).apply {
            setDuration(duration)
            // Linear, so the revealed length grows evenly over the given number of milliseconds.
            interpolator = LinearInterpolator()
            start()
        }
    }

    /**
     * The animator's target. Every value triggers a redraw, values are not clamped to 0-1, and
     * only exactly 1f shows the circle.
     */
    fun setPercentage(percentage: Float) {
        mProgress = percentage
        invalidate()
    }

    /**
     * Setters return the view for chaining and do not invalidate it. Values held by a lazy paint,
     * such as this width and most colours and text sizes, only take effect if they are set before
     * that paint is first used in a draw.
     */
    fun setCurveWidth(curveWidth: Float): MyCurveView = apply { mCurveWidth = curveWidth }

    fun setCurveShaderColor(colors: List<Int>): MyCurveView = apply {
        shaderColors.clear()
        shaderColors.addAll(colors)
        // A gradient needs two colors: a single one is drawn as a plain curve.
        if (colors.size == 1) shaderColors.add(colors[0])
    }

    fun setCurveShadowWidth(curveShadowWidth: Float): MyCurveView =
        apply { mCurveShadowWidth = curveShadowWidth }

    fun setCurveShadowColor(curveShadowColor: Int): MyCurveView =
        apply { mCurveShadowColor = curveShadowColor }

    fun setTableTextSize(tableTextSize: Float): MyCurveView =
        apply { mTableTextSize = tableTextSize }

    fun setTableTextColor(tableTextColor: Int): MyCurveView =
        apply { mTableTextColor = tableTextColor }

    fun setYAxisValueMargin(yAxisValueMargin: Float): MyCurveView =
        apply { this.yAxisValueMargin = yAxisValueMargin }

    fun setXAxisValueMargin(xAxisValueMargin: Float): MyCurveView =
        apply { this.xAxisValueMargin = xAxisValueMargin }

    fun setTableTitleTextSize(tableTitleTextSize: Float): MyCurveView =
        apply { mTableTitleTextSize = tableTitleTextSize }

    fun setTableTitleTextColor(tableTitleTextColor: Int): MyCurveView =
        apply { mTableTitleTextColor = tableTitleTextColor }

    fun setTableLineWidth(tableLineWidth: Float): MyCurveView =
        apply { mTableLineWidth = tableLineWidth }

    fun setTableLineColor(tableLineColor: Int): MyCurveView =
        apply { mTableLineColor = tableLineColor }

    fun setInnerCircleColor(innerCircleColor: Int): MyCurveView =
        apply { mInnerCircleColor = innerCircleColor }

    fun setInnerCircleRadius(innerCircleRadius: Float): MyCurveView =
        apply { mInnerCircleRadius = innerCircleRadius }

    fun setOuterCircleColor(outerCircleColor: Int): MyCurveView =
        apply { mOuterCircleColor = outerCircleColor }

    fun setOuterCircleRadius(outerCircleRadius: Float): MyCurveView =
        apply { mOuterCircleRadius = outerCircleRadius }

    fun setCircleSeat(circleSeat: Int): MyCurveView = apply { this.circleSeat = circleSeat }

    fun setCircleTextColor(circleTextColor: Int): MyCurveView =
        apply { mCircleTextColor = circleTextColor }

    fun setCircleTextSize(circleTextSize: Float): MyCurveView =
        apply { mCircleTextSize = circleTextSize }

    fun setCircleTextMargin(circleTextMargin: Float): MyCurveView =
        apply { mCircleTextMargin = circleTextMargin }

    /**
     * Also affects xOrigin and yOrigin, but onLayout only recomputes those when the bounds change.
     */
    fun setMargin(margin: Float): MyCurveView = apply { mMargin = margin }

    fun setXAxisTitle(xAxisTitle: String): MyCurveView = apply { this.xAxisTitle = xAxisTitle }

    fun setXAxisTitleMargin(xAxisTitleMargin: Float): MyCurveView =
        apply { this.xAxisTitleMargin = xAxisTitleMargin }

    fun setXAxisOutLength(xAxisOutLength: Float): MyCurveView =
        apply { this.xAxisOutLength = xAxisOutLength }

    fun setYAxisTitle(yAxisTitle: String): MyCurveView = apply { this.yAxisTitle = yAxisTitle }

    fun setYAxisTitleMargin(yAxisTitleMargin: Float): MyCurveView =
        apply { this.yAxisTitleMargin = yAxisTitleMargin }

    fun setYAxisOutLength(yAxisOutLength: Float): MyCurveView =
        apply { this.yAxisOutLength = yAxisOutLength }

    /**
     * Sets the top of the Y range; its formatted width also sets the space left of the Y axis at
     * the next layout change.
     */
    fun setMaxY(maxY: Float): MyCurveView = apply { this.maxY = maxY }

    fun setMinY(minY: Float): MyCurveView = apply {
        // A shadow origin left at the old minimum follows the new one, as the XML attributes do.
        if (defOriginY == this.minY) defOriginY = minY
        this.minY = minY
    }

    /**
     * A value on the Y scale, not a pixel position; drawCurveShadow maps it like a data value to
     * place the shadow's start point.
     */
    fun setDefOriginY(defOriginY: Float): MyCurveView = apply { this.defOriginY = defOriginY }

    /**
     * Also the span that draw adds to minY when it widens an empty range.
     */
    fun setRowNum(rowNum: Int): MyCurveView = apply { this.rowNum = rowNum }

    fun setColumnNum(columnNum: Int): MyCurveView = apply { this.columnNum = columnNum }

    /**
     * 0 puts every control on its own point, which gives straight segments between the points.
     */
    fun setControlRate(controlRate: Float): MyCurveView = apply { this.controlRate = controlRate }

    /**
     * Copies the list but requests no redraw; the item count must not exceed columnNum, because
     * drawCurveShadow writes each item into the slot at its index.
     */
    fun setCurveDataList(dataList: List<CurveBean>): MyCurveView = apply {
        curveDataList.clear()
        curveDataList.addAll(dataList)
    }

    /**
     * One chart point: xValue is drawn as its column label, and yValue is plotted and shown as the
     * circle label.
     */
    abstract class CurveBean {
        abstract val xValue: String

        abstract val yValue: Double
    }

    /**
     * Declared below the init block, which does not touch it; drawTable and the draw methods index
     * it by column.
     */
    private val curveDataList = mutableListOf<CurveBean>()
}
