package com.alvirix.cloud.app.mine.MyReservation;

/**
 * A date marked on the calendar (month 1-12) and what the mark means.
 */
public class CalendarInfo {
    public int year;
    public int month;
    public int day;
    public String desc;

    public CalendarInfo(int year, int month, int day, String desc) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.desc = desc;
    }
}
