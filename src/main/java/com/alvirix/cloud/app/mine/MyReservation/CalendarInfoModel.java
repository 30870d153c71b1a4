/*
 * Holds one process-wide list of calendar dates to mark, created empty on first access and
 * returned as the same instance afterwards. MyReservationActivity adds to it and clears it, and
 * CircleCalendarView reads it.
 */
package com.alvirix.cloud.app.mine.MyReservation;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局保存日历上需要标记的日期
 */
public class CalendarInfoModel {

    private static List<CalendarInfo> sCalendarInfoList;
    private CalendarInfoModel(ArrayList<CalendarInfo> calendarInfoList) {
        sCalendarInfoList = calendarInfoList;
    }

    public static List<CalendarInfo> sCalendarInfoModelList() {
        if (sCalendarInfoList == null) {
            synchronized (CalendarInfoModel.class) {
                sCalendarInfoList = new ArrayList<CalendarInfo>();
            }
        }

        return sCalendarInfoList;
    }


    @Override
    public String toString() {
        return "CalendarInfoModel{" +
                "mCalendarInfoList=" + sCalendarInfoList +
                '}';
    }
}
