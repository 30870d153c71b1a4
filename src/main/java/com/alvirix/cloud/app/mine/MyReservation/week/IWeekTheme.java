package com.alvirix.cloud.app.mine.MyReservation.week;

/**
 * 周视图主题
 */

public interface IWeekTheme {
    /**
     * 周视图背景色
     *
     * @return 周视图背景色
     */
    int colorWeekView();

    /**
     * 文字颜色
     *
     * @return 文字颜色
     */
    int colorWeekend();

    /**
     * Weekday text color, paired with colorWeekend above.
     */
    int colorWeekday();

    /**
     * 线条颜色
     *
     * @return 线条颜色
     */
    int colorBottomLine();

    int colorTopLinen();

    /**
     * 字体大小
     *
     * @return 字体大小
     */
    int sizeText();

    int sizeLine();
}
