/*
 * Draws month cells for the calendar library. Scheme days of the shown month, and a selected day
 * that has a scheme, get a filled blue circle behind them. Day numbers are drawn only for days of
 * the shown month: grey by default, white on a scheme, and yellow for today, which wins over
 * white. The paints and the padding are set up once in the constructor and reused for every cell.
 */
package com.sysarel.shop.calendartool;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;

public class MyMonthView extends MonthView {

    private Paint mTextPaint = new Paint();
    private Paint mSchemeBasicPaint = new Paint();
    private int mCurrentMonthColor = Color.parseColor("#9AA2AD");
    private int mCurrentDayColor = Color.parseColor("#F1C205");
    private int mPadding;

    public MyMonthView(Context context) {
        super(context);
        mTextPaint.setTextSize(dipToPx(context, 13));
        mTextPaint.setAntiAlias(true);
        mTextPaint.setFakeBoldText(true);
        mTextPaint.setTextAlign(Paint.Align.CENTER);

        mSchemeBasicPaint.setAntiAlias(true);
        mSchemeBasicPaint.setStyle(Paint.Style.FILL);
        mSchemeBasicPaint.setColor(Color.parseColor("#047EF5"));

        // Insets the circle from the cell edges; at density 1.5, 5 dp gives 7.5 + 0.5, which
        // truncates to 8 px.
        mPadding = dipToPx(getContext(), 5);
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        // A selected day with no scheme gets no circle.
        if (hasScheme) {
            // Centres the circle in the cell with the smaller padded half-size as radius. A cell
            // 80 wide and 60 high with 10 px padding gives half 20, halfItem 30, radius 20 and
            // centre (x+40, y+30).
            final int half = (mItemHeight - mPadding * 2) / 2;
            final int halfItem = (mItemWidth - mPadding * 2) / 2;
            int radius = Math.min(halfItem, half);
            canvas.drawCircle(x + mPadding + halfItem, y + mPadding + half, radius, mSchemeBasicPaint);
        }
        return false;
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        if (calendar.isCurrentMonth()) {
            final int half = (mItemHeight - mPadding * 2) / 2;
            final int halfItem = (mItemWidth - mPadding * 2) / 2;
            int radius = Math.min(halfItem, half);
            canvas.drawCircle(x + mPadding + halfItem, y + mPadding + half, radius, mSchemeBasicPaint);
        }
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        final String text = String.valueOf(calendar.getDay());
        final int cx = x + mItemWidth / 2;
        // Zero means draw nothing, and days outside the current month keep it.
        int textColor = 0;
        if (calendar.isCurrentMonth()) {
            textColor = mCurrentMonthColor;
            if (hasScheme)
                textColor = Color.WHITE;

            if (calendar.isCurrentDay()) {
                textColor = mCurrentDayColor;
            }
        }

        if (textColor != 0) {
            mTextPaint.setColor(textColor);
            canvas.drawText(text, cx, y + mTextBaseLine, mTextPaint);
        }
    }

    private float getTextWidth(String text) {
        return mTextPaint.measureText(text);
    }

    static int dipToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel; 13 dp at density 1.5 gives 19.5 + 0.5 = 20.
        return (int) (dp * scale + 0.5f);
    }
}
