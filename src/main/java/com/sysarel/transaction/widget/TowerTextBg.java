/*
 * Custom View that draws a filled dot in one corner, a slanted line from the dot's centre to the
 * middle of the opposite edge, and a horizontal line from there to the far side. Colours, radius,
 * line width and corner start as defaults in the constructor and are then overridden by any XML
 * attributes. One shared Paint is recoloured before each of the three strokes. All coordinates
 * come from the current width and height on every draw.
 */
package com.sysarel.transaction.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.sysarel.transaction.R;

public class TowerTextBg extends View {

    private Paint mPaint;

    /**
     * circleLocation holds one of these four values; any other value falls into each switch's
     * default branch.
     */
    private final int TOP_LEFT = 1;
    private final int TOP_RIGHT = 2;
    private final int BOTTOM_LEFT = 3;
    private final int BOTTOM_RIGHT = 4;

    private int circleLocation;
    private int circleColor;
    private float circleRadius;

    private int obliqueLineColor;
    private float lineWidth;

    private int horizontalLineColor;

    public TowerTextBg(Context context) {
        this(context, null);
    }

    public TowerTextBg(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TowerTextBg(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public TowerTextBg(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        //圆的默认属性
        circleLocation = TOP_LEFT;
        circleColor = getColor(R.color.line_color_2);
        // Rounded to whole pixels by dp2px, so 4dp at density 2.625 gives 10.5 + 0.5, which
        // truncates to 11.
        circleRadius = dp2px(4);

        //斜线部分的默认属性
        obliqueLineColor = getColor(R.color.line_color_4);
        // The stroke is half the radius, so a radius of 8px gives a 4px line.
        lineWidth = circleRadius / 2;

        //水平部分的默认属性
        horizontalLineColor = getColor(R.color.line_color_4);

        //初始化属性
        initAttrs(attrs);

        //初始化画笔
        initPaint();
    }

    /**
     * 初始化属性
     */
    private void initAttrs(AttributeSet attrs) {
        // A view built in code has no attributes, so the constructor defaults stay.
        if (attrs == null)
            return;
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.TowerTextBg);
        circleLocation = ta.getInteger(R.styleable.TowerTextBg_circleLocation, TOP_LEFT);
        circleColor = ta.getColor(R.styleable.TowerTextBg_circleColor, getColor(R.color.line_color_2));
        circleRadius = ta.getDimension(R.styleable.TowerTextBg_circleRadius, dp2px(4));

        obliqueLineColor = ta.getColor(R.styleable.TowerTextBg_obliqueLineColor, getColor(R.color.line_color_4));
        lineWidth = ta.getDimension(R.styleable.TowerTextBg_lineWidth, circleRadius / 2);

        horizontalLineColor = ta.getColor(R.styleable.TowerTextBg_horizontalLineColor, getColor(R.color.line_color_4));

        // The TypedArray must be recycled once every value is read.
        ta.recycle();
    }

    @Override
    public void draw(Canvas canvas) {
        // The background is drawn first so the lines and dot sit on top of it. The circle is drawn
        // last so it covers the end of the slanted line.
        super.draw(canvas);
        drawObliqueLine(canvas);
        drawLine(canvas);
        drawcCircle(canvas);
    }

    private void initPaint() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setStyle(Paint.Style.FILL);
        // The stroke width is fixed here once. FILL makes the circle solid.
        mPaint.setStrokeWidth(lineWidth);
    }

    /**
     * 斜线部分
     *
     * @param canvas
     */
    private void drawObliqueLine(Canvas canvas) {
        mPaint.setColor(obliqueLineColor);
        // With width 200, height 40, radius 8 and TOP_LEFT, this runs from (8,8) to (100,40).
        canvas.drawLine(getCircleX(), getCircleY(), getObliqueLineStopX(), getObliqueLineStopY(), mPaint);
    }

    /**
     * 水平部分
     *
     * @param canvas
     */
    private void drawLine(Canvas canvas) {
        mPaint.setColor(horizontalLineColor);
        // Both ends share the slanted line's stop Y, so the line is horizontal. In the same
        // example it runs from (100,40) to (200,40).
        canvas.drawLine(getObliqueLineStopX(), getObliqueLineStopY(), getLineStopX(), getObliqueLineStopY(), mPaint);
    }

    /**
     * 画圆
     *
     * @param canvas
     */
    private void drawcCircle(Canvas canvas) {
        mPaint.setColor(circleColor);
        canvas.drawCircle(getCircleX(), getCircleY(), circleRadius, mPaint);
    }

    /**
     * 获取圆心的x坐标
     *
     * @return
     */
    private float getCircleX() {
        float x;
        int width = getWidth();

        switch (circleLocation) {
            case TOP_LEFT:
                // The centre is inset by one radius so the whole dot stays inside the view.
                x = circleRadius;
                break;
            case TOP_RIGHT:
                x = width - circleRadius;
                break;
            case BOTTOM_LEFT:
                x = circleRadius;
                break;
            case BOTTOM_RIGHT:
                x = width - circleRadius;
                break;
            default:
                x = circleRadius;
                break;
        }
        return x;
    }

    /**
     * 获取圆心的y坐标
     *
     * @return
     */
    private float getCircleY() {
        float y;
        int height = getHeight();

        switch (circleLocation) {
            case TOP_LEFT:
                y = circleRadius;
                break;
            case TOP_RIGHT:
                y = circleRadius;
                break;
            case BOTTOM_LEFT:
                y = height - circleRadius;
                break;
            case BOTTOM_RIGHT:
                y = height - circleRadius;
                break;
            default:
                y = circleRadius;
                break;
        }
        return y;
    }

    /**
     * 斜线的终点X坐标
     *
     * @return
     */
    private int getObliqueLineStopX() {
        int width = getWidth();
        // Integer division, so a width of 201 gives 100.
        return width / 2;
    }

    /**
     * 斜线的终点Y坐标
     *
     * @return
     */
    private float getObliqueLineStopY() {
        float y;
        int height = getHeight();
        switch (circleLocation) {
            case TOP_LEFT:
                // With the circle at the top, the slanted line ends on the bottom edge. With it at
                // the bottom, the line ends on the top edge.
                y = height;
                break;
            case TOP_RIGHT:
                y = height;
                break;
            case BOTTOM_LEFT:
                y = 0;
                break;
            case BOTTOM_RIGHT:
                y = 0;
                break;
            default:
                // An unknown location puts the stop on the circle's own row, making the slanted
                // line horizontal.
                y = circleRadius;
                break;
        }
        return y;
    }

    /**
     * 横线终点X坐标
     *
     * @return
     */
    private int getLineStopX() {
        int width = getWidth();
        int x;
        switch (circleLocation) {
            case TOP_LEFT:
                // The horizontal line runs toward the side opposite the circle: the right edge for
                // left corners, x = 0 for right corners.
                x = width;
                break;
            case TOP_RIGHT:
                x = 0;
                break;
            case BOTTOM_LEFT:
                x = width;
                break;
            case BOTTOM_RIGHT:
                x = 0;
                break;
            default:
                x = 0;
                break;
        }
        return x;
    }

    /**
     * dp转px
     *
     * @param dpValue
     * @return
     */
    private int dp2px(float dpValue) {
        Resources r = getContext().getResources();
        float px = dpValue * r.getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel.
        return (int) (px + 0.5f);
    }

    private int getColor(@ColorRes int color) {
        // Resolves a colour resource through the view's context.
        return ContextCompat.getColor(getContext(), color);
    }
}
