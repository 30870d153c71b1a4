package com.alvirix.cloud.app.mine.MyReservation.day;

/**
 * Colours and sizes read while drawing the calendar. CircleMonthView reads sizeDay, colorWorkDay,
 * colorSelectDay, colorNoCurrMonth, sizeDecor and colorTransDaysbg.
 */
public interface IDayTheme {

    int colorRest();   //休息日背景色

    int colorWork();   //工作日

    int colorDecor();   //装饰色

    int sizeDecor();   //装饰圆圈大小

    int smoothMode();   //动画模式

    int sizeDesc();   //描述的字体大小

    int sizeDay();

    int colorDesc();   //描述字体颜色

    int colorWeekDay();  //周内时间字体颜色

    int colorWorkDay(); //工作日时间字体颜色

    int colorSelectDay(); //被选中时间字体颜色

    int colorSelectBG(); //选中时间背景色

    int colorToday();   //今天时间字体颜色

    int colorLine();   //时间分割线颜色

    int colorMonthView(); //月日历背景色

    int colorNoCurrMonth();// 不属于本月日期的颜色

    int colorTransDaysbg();

    int dateHeight(); //周日历高度
}
