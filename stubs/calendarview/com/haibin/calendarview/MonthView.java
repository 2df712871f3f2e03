/*
 * Stand-in for the haibin CalendarView library, which no registry here serves: only the members
 * this app calls. Draws one month as 6 rows of 7 days (Sunday first, days of the months around it
 * included): for each cell it calls onDrawScheme when the day is marked, then onDrawText. A subclass
 * supplies the drawing; mItemWidth, mItemHeight and mTextBaseLine give the cell's size.
 */
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

public abstract class MonthView extends View {
    protected int mItemWidth, mItemHeight;
    protected float mTextBaseLine;
    int year, month;
    Set<String> schemes = new HashSet<>();

    public MonthView(Context context) {
        super(context);
    }

    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, 6 * (int) (44 * getResources().getDisplayMetrics().density));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mItemWidth = getWidth() / 7;
        mItemHeight = getHeight() / 6;
        Paint paint = new Paint();
        paint.setTextSize(13 * getResources().getDisplayMetrics().density);
        Paint.FontMetrics fm = paint.getFontMetrics();
        mTextBaseLine = mItemHeight / 2f - fm.descent + (fm.bottom - fm.top) / 2;
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        c.add(java.util.Calendar.DATE, 1 - c.get(java.util.Calendar.DAY_OF_WEEK));
        for (int i = 0; i < 42; i++, c.add(java.util.Calendar.DATE, 1)) {
            Calendar day = new Calendar();
            day.setYear(c.get(java.util.Calendar.YEAR));
            day.setMonth(c.get(java.util.Calendar.MONTH) + 1);
            day.setDay(c.get(java.util.Calendar.DATE));
            day.setCurrentMonth(day.getMonth() == month);
            int x = (i % 7) * mItemWidth, y = (i / 7) * mItemHeight;
            boolean scheme = schemes.contains(day.key());
            if (scheme) onDrawScheme(canvas, day, x, y);
            // isSelected is always false and onDrawSelected is never called, because this stub has
            // no selected day. The library draws the selected day through onDrawSelected.
            onDrawText(canvas, day, x, y, scheme, false);
        }
    }
}
