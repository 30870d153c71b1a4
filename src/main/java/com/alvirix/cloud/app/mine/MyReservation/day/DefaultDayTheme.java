/*
 * Supplies fixed colours and sizes to the calendar through IDayTheme. Every size goes through dp,
 * which scales by the system display density and rounds to the nearest pixel.
 */
package com.alvirix.cloud.app.mine.MyReservation.day;

import android.content.res.Resources;
import android.graphics.Color;

/**
 * The calendar's default look; sizes are in pixels for the screen's density.
 */
public class DefaultDayTheme implements IDayTheme {
    /**
     * Resources.getSystem() gives device metrics without needing a Context. For example, at
     * density 2.75, dp(15) is (int)(41.25 + 0.5) = 41 and dp(44) is 121.
     */
    private static int dp(int value) {
        return (int) (value * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public int colorRest() {
        return Color.parseColor("#3DBFFF");
    }

    @Override
    public int colorWork() {
        return Color.WHITE;
    }

    @Override
    public int colorDecor() {
        return Color.parseColor("#39B7FF");
    }

    @Override
    public int sizeDecor() {
        return dp(2);
    }

    @Override
    public int smoothMode() {
        return 0;
    }

    @Override
    public int sizeDesc() {
        return dp(10);
    }

    @Override
    public int sizeDay() {
        return dp(15);
    }

    @Override
    public int colorDesc() {
        return Color.parseColor("#737780");
    }

    @Override
    public int colorWeekDay() {
        return Color.parseColor("#2E3033");
    }

    @Override
    public int colorWorkDay() {
        return Color.parseColor("#2E3033");
    }

    @Override
    public int colorSelectDay() {
        return Color.WHITE;
    }

    @Override
    public int colorSelectBG() {
        return Color.parseColor("#05AFF7");
    }

    @Override
    public int colorToday() {
        return Color.parseColor("#05AFF7");
    }

    @Override
    public int colorLine() {
        return Color.parseColor("#E6E9F0");
    }

    @Override
    public int colorMonthView() {
        return Color.WHITE;
    }

    @Override
    public int colorNoCurrMonth() {
        return Color.parseColor("#B7BAC3");
    }

    @Override
    public int colorTransDaysbg() {
        return Color.TRANSPARENT;
    }

    @Override
    public int dateHeight() {
        // MonthView uses this as each row's height. At density 2.75, a five-row month is therefore
        // 5 × 121 = 605 px tall.
        return dp(44);
    }
}
