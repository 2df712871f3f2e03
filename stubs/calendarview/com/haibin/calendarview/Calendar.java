/*
 * Stand-in for the haibin CalendarView library, which no registry here serves: only the members
 * this app calls. One day: year, month (1-12) and day, and whether it lies in the month shown.
 */
package com.haibin.calendarview;

public class Calendar {
    private int year, month, day;
    private boolean currentMonth;

    public int getYear() { return year; }
    public void setYear(int year) { this.year = year; }
    public int getMonth() { return month; }
    public void setMonth(int month) { this.month = month; }
    public int getDay() { return day; }
    public void setDay(int day) { this.day = day; }
    public boolean isCurrentMonth() { return currentMonth; }
    void setCurrentMonth(boolean currentMonth) { this.currentMonth = currentMonth; }

    /**
     * Works this out from today's date on every call, while the library's Calendar returns a flag
     * that was set when the month was built.
     */
    public boolean isCurrentDay() {
        java.util.Calendar now = java.util.Calendar.getInstance();
        return year == now.get(java.util.Calendar.YEAR) && month == now.get(java.util.Calendar.MONTH) + 1
                && day == now.get(java.util.Calendar.DATE);
    }

    String key() { return year + "-" + month + "-" + day; }
}
