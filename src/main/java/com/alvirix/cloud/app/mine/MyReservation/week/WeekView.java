/*
 * Draws a fixed-height strip of seven equal columns, each holding a weekday label centred in it,
 * with a filled bar along the top and bottom edges. Every colour, the bar thickness and the text
 * size come from the week theme when one is set, and from built-in defaults otherwise. Both
 * setters store the new value and call invalidate(), so the next onDraw picks up the change.
 */
package com.alvirix.cloud.app.mine.MyReservation.week;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.alvirix.cloud.app.mine.MyReservation.utils.ReservationUtils;

/**
 * The weekday names above the month grid, Sunday first; weekends in their own colour, with a
 * line above and below. A week theme, when set, gives the colours and sizes.
 */
public class WeekView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Holds at least seven labels, since onDraw reads indices 0 to 6. The constructor fills the
     * defaults from ReservationUtils.getWeekName(0..6).
     */
    private String[] mWeekString = new String[7];
    private IWeekTheme mWeekTheme;

    public WeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int column = 0; column < 7; column++) {
            mWeekString[column] = ReservationUtils.getWeekName(column);
        }
    }

    /**
     * The array is stored as given, not copied, and needs at least seven entries. Later changes to
     * it show on the next redraw.
     */
    public void setWeekString(String[] weekString) {
        mWeekString = weekString;
        invalidate();
    }

    public void setWeekTheme(IWeekTheme weekTheme) {
        mWeekTheme = weekTheme;
        invalidate();
    }

    private float density() {
        return getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes whatever width the parent offers but always reports 36 dp of height. For example,
        // at density 2 the height is 72 px.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int) (36 * density()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth(), height = getHeight();
        // Without a theme, each bar is 1 dp thick, so it scales with the screen density.
        float line = mWeekTheme == null ? density() : mWeekTheme.sizeLine();
        canvas.drawColor(mWeekTheme == null ? Color.WHITE : mWeekTheme.colorWeekView());
        mPaint.setColor(mWeekTheme == null ? Color.parseColor("#E6E9F0") : mWeekTheme.colorTopLinen());
        canvas.drawRect(0, 0, width, line, mPaint);
        mPaint.setColor(mWeekTheme == null ? Color.parseColor("#E6E9F0") : mWeekTheme.colorBottomLine());
        canvas.drawRect(0, height - line, width, height, mPaint);
        mPaint.setTextSize(mWeekTheme == null ? 13 * density() : mWeekTheme.sizeText());
        mPaint.setTextAlign(Paint.Align.CENTER);
        // The ascent is negative, so this centres the text vertically. For example, with height
        // 72, ascent -24 and descent 6, the baseline is (72 + 24 - 6) / 2 = 45.
        float baseline = (height - mPaint.ascent() - mPaint.descent()) / 2;
        // Integer division leaves the remainder unused at the right edge. For example, with width
        // 1080 each column is 154 px, so 1078 px are used.
        int columnSize = width / 7;
        for (int column = 0; column < 7; column++) {
            // The first and last columns are treated as the weekend, which matches the
            // Sunday-first order of the labels.
            boolean weekend = column == 0 || column == 6;
            int weekendColor = mWeekTheme == null ? Color.parseColor("#3DBFFF") : mWeekTheme.colorWeekend();
            int weekdayColor = mWeekTheme == null ? Color.parseColor("#737780") : mWeekTheme.colorWeekday();
            mPaint.setColor(weekend ? weekendColor : weekdayColor);
            // With Align.CENTER, x is the middle of the column.
            canvas.drawText(mWeekString[column], columnSize * column + columnSize / 2f, baseline, mPaint);
        }
    }
}
