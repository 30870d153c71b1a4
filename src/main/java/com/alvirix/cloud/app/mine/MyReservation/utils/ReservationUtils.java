/*
 * Static calendar helpers for reservation screens. They give month lengths and the weekday of a
 * month's first day for laying out a month grid, Chinese weekday and month labels, and a status
 * label. They also convert second-based timestamps to fields or formatted text, parse formatted
 * text to millisecond times, and build yyyyMMdd strings for month boundaries. Methods that need a
 * Calendar or SimpleDateFormat create a new one per call, so calls share no state, and all of them
 * use the default time zone and locale. Month arguments differ: getMonthDays, getFirstDayWeek and
 * getCurrFirstDay take a 0-based month, while the month-shifting methods take a 1-based one.
 */
package com.alvirix.cloud.app.mine.MyReservation.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ReservationUtils {

    //获取月的天数

    public static int getMonthDays(int year, int month) {

        int days = -1;

        // month is 0-based as in Calendar, so 0 maps to case 1 (31 days). Values outside 0–11
        // match no case and return -1.
        switch (month + 1) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                days = 31;
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                days = 30;
                break;
            case 2:
                // Gregorian leap rule: divisible by 4 but not by 100, or divisible by 400, so a
                // year divisible by 100 but not by 400 gets 28.
                if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) {
                    days = 29;
                } else {
                    days = 28;
                }
                break;
        }
        return days;
    }

    //获取某月第一天是周几

    public static int getFirstDayWeek(int year, int month) {

        Calendar calendar = Calendar.getInstance();
        int week;
        // month is 0-based. The time-of-day fields keep the current time, which does not change
        // the weekday.
        calendar.set(year, month, 1);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. That is one higher than the column
        // numbering getWeekName uses, where Sunday is 0.
        week = calendar.get(Calendar.DAY_OF_WEEK);
        return week;
    }

    //标题中的星期

    public static String getWeekName(int column) {

        String weekName = "";
        // Column 0 is Sunday and 1 to 6 are Monday to Saturday; any other value keeps the empty
        // string.
        switch (column) {
            case 1:
                weekName = "周一";
                break;
            case 2:
                weekName = "周二";
                break;
            case 3:
                weekName = "周三";
                break;
            case 4:
                weekName = "周四";
                break;
            case 5:
                weekName = "周五";
                break;
            case 6:
                weekName = "周六";
                break;
            case 0:
                weekName = "周日";
                break;
        }
        return weekName;
    }

    //获取今天几号

    public static int getToday() {
        Calendar calendar = Calendar.getInstance();
        // DATE is the day of the month in the default time zone, from 1 up to the month's length.
        int date = calendar.get(Calendar.DATE);
        return date;
    }

    //月份
    public static String getChMonth(int month) {
        String chmonth = "";
        // Takes a 1-based month (1 to 12), unlike getMonthDays; any other value returns the empty
        // string.
        switch (month) {
            case 1:
                chmonth = "一";
                break;
            case 2:
                chmonth = "二";
                break;
            case 3:
                chmonth = "三";
                break;
            case 4:
                chmonth = "四";
                break;
            case 5:
                chmonth = "五";
                break;
            case 6:
                chmonth = "六";
                break;
            case 7:
                chmonth = "七";
                break;
            case 8:
                chmonth = "八";
                break;
            case 9:
                chmonth = "九";
                break;
            case 10:
                chmonth = "十";
                break;
            case 11:
                chmonth = "十一";
                break;
            case 12:
                chmonth = "十二";
                break;
        }
        return chmonth;
    }

    //秒时间戳转换为年月日

    public static int[] mill2YMD(long time) {

        //数字表示
        int[] date = new int[3];
        Calendar c = Calendar.getInstance();
        // The argument is in seconds, so it is multiplied by 1000 to get the milliseconds Date
        // expects.
        c.setTime(new Date(time * 1000));
        date[0] = c.get(Calendar.YEAR);
        // MONTH is 0-based (January is 0), so date[1] can go straight into getMonthDays or
        // getFirstDayWeek.
        date[1] = c.get(Calendar.MONTH);
        date[2] = c.get(Calendar.DAY_OF_MONTH);
        return date;
    }

    public static int[] getYMDFromString(String date) {
        // Expects yyyyMMdd text: characters 0–3 are the year, 4–5 the 1-based month, and
        // everything from 6 on the day. The array comes back as {day, month, year}, the reverse of
        // mill2YMD's order. Non-digit text throws NumberFormatException, and text shorter than 6
        // characters throws StringIndexOutOfBoundsException.
        return new int[]{
                Integer.valueOf(date.substring(6)),
                Integer.valueOf(date.substring(4, 6)),
                Integer.valueOf(date.substring(0, 4))
        };
    }

    //格式化时分
    public static String getHourAndMin(long time) {
        // HH is the 24-hour clock, so an afternoon time shows as e.g. 14:05. The input is in
        // seconds.
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("HH:mm");
        return format.format(new Date(time * 1000));
    }


    //指定格式时间转毫秒时间
    public static long getTimeDate(String time) {
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar canlendar = Calendar.getInstance();
        try {
            // If parsing fails, the stack trace is printed and the Calendar keeps the current
            // time, so the method returns now instead of throwing.
            canlendar.setTime(format.parse(time));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The result is in milliseconds, while the formatting methods here take seconds.
        return canlendar.getTimeInMillis();
    }

    //格式化时间
    public static String get_yMdHm_String(long time) {
        // The input is in seconds; this output omits the seconds that getTimeDate's pattern
        // expects.
        Date d = new Date(time * 1000);
        SimpleDateFormat times = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return times.format(d);
    }

    //获取预约状态
    public static String getReserStatusText(String status) {
        String statusText;
        // A switch on a String throws NullPointerException for null. Codes "0", "9", "1" and "2"
        // give the approved label, and every other code gives the rejected one.
        switch (status) {
            case "0":
            case "9":
            case "1":
            case "2":
                statusText = "已通过";
                break;
            default:
                statusText = "已拒绝";
                break;
        }

        return statusText;
    }

    //上个月最后一天
    public static String getLastMaxMonthDate(int year, int month, int day) {

        String strMonth;

        String strDay;
        // The month is 1-based and is zero-padded to two digits, like the day, so month 3 and day
        // 7 become "03" and "07" and dateStr reads as yyyyMMdd.
        if (month <= 9) {
            strMonth = "0" + month;
        } else {
            strMonth = month + "";
        }
        if (day <= 9) {
            strDay = "0" + day;
        } else {
            strDay = day + "";
        }
        String dateStr = year + strMonth + strDay;
        //将字符串转换为日期


        SimpleDateFormat dft = new SimpleDateFormat("yyyyMMdd");
        Calendar calendar = Calendar.getInstance();
        try {
            // SimpleDateFormat is lenient by default, so an out-of-range day rolls into the next
            // month before the shift below. For example, day 31 in a 30-day month parses as the
            // 1st of the following month.
            Date date = dft.parse(dateStr);

            calendar.setTime(date);

        } catch (Exception e) {
            // On a parse failure the Calendar still holds the current time, so the result is
            // relative to today's month.
            e.printStackTrace();
        }
        // Calendar.add clamps the day to the target month's length. Setting the day to its actual
        // maximum afterwards gives the last day of the previous month; from month 3, that is the
        // 28th or 29th of month 2, depending on the leap year.
        calendar.add(Calendar.MONTH, -1);
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        String timeEnd = dft.format(calendar.getTime());

        return timeEnd;
    }

    //下个月的一号
    public static String getPerFirstDayOfMonth(int year, int month, int day) {

        String strMonth;


        String strDay;
        if (month <= 9) {
            strMonth = "0" + month;
        } else {
            strMonth = month + "";
        }
        if (day <= 9) {
            strDay = "0" + day;
        } else {
            strDay = day + "";
        }
        String dateStr = year + strMonth + strDay;
        //将字符串转换为日期


        SimpleDateFormat dft = new SimpleDateFormat("yyyyMMdd");
        Calendar calendar = Calendar.getInstance();
        try {
            Date date = dft.parse(dateStr);

            calendar.setTime(date);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Moving forward one month and then to the minimum day (1) gives the first day of the next
        // month. Month 12 rolls over to January of the following year.
        calendar.add(Calendar.MONTH, +1);
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
        String timeEnd = dft.format(calendar.getTime());
        return timeEnd;
    }

    //上个月第一天
    public static String getLastFirstDayOfMonth(int year, int month, int day) {

        String strMonth;


        String strDay;
        if (month <= 9) {
            strMonth = "0" + month;
        } else {
            strMonth = month + "";
        }
        if (day <= 9) {
            strDay = "0" + day;
        } else {
            strDay = day + "";
        }
        String dateStr = year + strMonth + strDay;
        //将字符串转换为日期


        SimpleDateFormat dft = new SimpleDateFormat("yyyyMMdd");
        Calendar calendar = Calendar.getInstance();
        try {
            Date date = dft.parse(dateStr);

            calendar.setTime(date);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Moving back one month and then to day 1 gives the first day of the previous month. Month
        // 1 rolls back to December of the previous year.
        calendar.add(Calendar.MONTH, -1);
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
        String timeEnd = dft.format(calendar.getTime());
        return timeEnd;
    }

    //下个月最后一天
    public static String getPreMaxMonthDate(int year, int month, int day) {

        String strMonth;


        String strDay;
        if (month <= 9) {
            strMonth = "0" + month;
        } else {
            strMonth = month + "";
        }
        if (day <= 9) {
            strDay = "0" + day;
        } else {
            strDay = day + "";
        }
        String dateStr = year + strMonth + strDay;
        //将字符串转换为日期


        SimpleDateFormat dft = new SimpleDateFormat("yyyyMMdd");
        Calendar calendar = Calendar.getInstance();
        try {
            Date date = dft.parse(dateStr);

            calendar.setTime(date);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Moving forward one month and then to the actual maximum day gives the last day of the
        // next month, e.g. the 30th when the next month is April.
        calendar.add(Calendar.MONTH, +1);
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        String timeEnd = dft.format(calendar.getTime());
        return timeEnd;
    }

    public static long getCurrZeroTimeMill() {
        Calendar calendar = Calendar.getInstance();
        // Clearing the hour, minute, second and millisecond fields leaves midnight at the start of
        // today in the default time zone. Without the MILLISECOND line, the current time's
        // leftover milliseconds would remain.
        calendar.set(Calendar.HOUR_OF_DAY, 0);//设置开始时间
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    //年月日时分秒
    public static String getToDayOfYMDHMS() {
        // Uses the same pattern getTimeDate parses, so this string converts back through
        // getTimeDate.
        SimpleDateFormat dft = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        return dft.format(date);
    }

    //向前5个月第一天
    public static String getLastSixFirstDay(int year, int month, int day) {

        String strMonth;


        String strDay;
        if (month <= 9) {
            strMonth = "0" + month;
        } else {
            strMonth = month + "";
        }
        if (day <= 9) {
            strDay = "0" + day;
        } else {
            strDay = day + "";
        }
        String dateStr = year + strMonth + strDay;
        //将字符串转换为日期


        SimpleDateFormat dft = new SimpleDateFormat("yyyyMMdd");
        Calendar calendar = Calendar.getInstance();
        try {
            Date date = dft.parse(dateStr);

            calendar.setTime(date);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Moving back five months and then to day 1 spans six months including the start month.
        // For example, month 7 gives the first day of month 2.
        calendar.add(Calendar.MONTH, -5);
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
        String timeEnd = dft.format(calendar.getTime());
        return timeEnd;
    }

    //向后7个月第一天
    public static String getPreSixFirstDay(int year, int month, int day) {

        String strMonth;


        String strDay;
        if (month <= 9) {
            strMonth = "0" + month;
        } else {
            strMonth = month + "";
        }
        if (day <= 9) {
            strDay = "0" + day;
        } else {
            strDay = day + "";
        }
        String dateStr = year + strMonth + strDay;
        //将字符串转换为日期


        SimpleDateFormat dft = new SimpleDateFormat("yyyyMMdd");
        Calendar calendar = Calendar.getInstance();
        try {
            Date date = dft.parse(dateStr);

            calendar.setTime(date);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Moving forward seven months and then to day 1: month 7 gives the first day of month 2 of
        // the next year.
        calendar.add(Calendar.MONTH, +7);
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
        String timeEnd = dft.format(calendar.getTime());
        return timeEnd;
    }

    public static long getMillTime(String time) {
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyyMMdd");
        Calendar canlendar = Calendar.getInstance();
        try {
            // Parses yyyyMMdd text to midnight of that day in milliseconds; on failure it returns
            // the current time, as getTimeDate does.
            canlendar.setTime(format.parse(time));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return canlendar.getTimeInMillis();
    }

    public static String getCurrFirstDay(int year, int month, int day) {

        String strMonth;


        String strDay;
        // Unlike the other month-shifting methods, the month here is 0-based, so it is raised by 1
        // before padding; month 0 becomes "01".
        int calMonth = month + 1;
        if (calMonth <= 9) {
            strMonth = "0" + calMonth;
        } else {
            strMonth = calMonth + "";
        }
        if (day <= 9) {
            strDay = "0" + day;
        } else {
            strDay = day + "";
        }
        String dateStr = year + strMonth + strDay;
        //将字符串转换为日期

        SimpleDateFormat dft = new SimpleDateFormat("yyyyMMdd");
        Calendar calendar = Calendar.getInstance();
        try {
            Date date = dft.parse(dateStr);

            calendar.setTime(date);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only the day is reset to 1 in the same month, so the day argument matters only if
        // lenient parsing rolls it into the next month.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
        String timeEnd = dft.format(calendar.getTime());

        return timeEnd;
    }
}
