/*
 * Stand-in for the haibin CalendarView library, which no registry here serves: only the members
 * this app calls. Shows one month, starting with the current one, through the MonthView class named
 * by the layout's month_view attribute; scrollToPre/scrollToNext turn the month and report it
 * (month 1-12) to the month-change listener; addSchemeDate marks a day. Months turn only through
 * those calls (there is no swiping to switch off).
 */
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CalendarView extends FrameLayout {
    private final MonthView monthView;
    private OnMonthChangeListener listener;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        String name = null;
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if ("month_view".equals(attrs.getAttributeName(i))) name = attrs.getAttributeValue(i);
        }
        try {
            monthView = (MonthView) Class.forName(name).getConstructor(Context.class).newInstance(context);
        } catch (ReflectiveOperationException | NullPointerException e) {
            // Without month_view this stub throws, while the library falls back to its own default
            // month view.
            throw new IllegalArgumentException("CalendarView needs app:month_view naming a MonthView class", e);
        }
        java.util.Calendar now = java.util.Calendar.getInstance();
        monthView.year = now.get(java.util.Calendar.YEAR);
        monthView.month = now.get(java.util.Calendar.MONTH) + 1;
        addView(monthView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setMonthViewScrollable(boolean scrollable) {
    }

    public void addSchemeDate(Calendar calendar) {
        if (calendar == null) return;
        monthView.schemes.add(calendar.key());
        monthView.invalidate();
    }

    public void scrollToPre() {
        turn(-1);
    }

    public void scrollToNext() {
        turn(1);
    }

    private void turn(int by) {
        int index = monthView.year * 12 + monthView.month - 1 + by;
        monthView.year = index / 12;
        monthView.month = index % 12 + 1;
        monthView.invalidate();
        if (listener != null) listener.onMonthChange(monthView.year, monthView.month);
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        this.listener = listener;
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }
}
