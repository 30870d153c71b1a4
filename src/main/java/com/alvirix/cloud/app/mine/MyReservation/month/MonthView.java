/*
 * Lays out the selected date's month as rows of seven day cells. computeMonth finds where that
 * month's first and last days fall, onMeasure sizes the view to that many rows, and onDraw has
 * subclasses paint each cell's background, decoration, rest mark and text before the lines. A
 * horizontal swipe over 100 px turns the month, and a tap selects the cell's date, which may
 * belong to a neighbouring month and then becomes the shown month. The constructor calls
 * createTheme, which must set theme, because measuring and drawing read it.
 */
package com.alvirix.cloud.app.mine.MyReservation.month;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.alvirix.cloud.app.mine.MyReservation.CalendarInfo;
import com.alvirix.cloud.app.mine.MyReservation.day.IDayTheme;
import com.alvirix.cloud.app.mine.MyReservation.utils.ReservationUtils;

import java.util.Calendar;
import java.util.List;

/**
 * A month as a grid of seven columns (Sunday first), starting on the selected date (today at
 * first). Leading and trailing cells show the neighbouring months' days. Tapping a date selects
 * it and tells the date listener (month 1-12); swiping sideways turns the month and tells the
 * month listener. Subclasses draw each cell (month 0-11) and the lines.
 */
public abstract class MonthView extends View {
    /**
     * Measured in raw pixels, so the finger distance needed for a swipe differs between screens of
     * different density.
     */
    private static final int SWIPE_DISTANCE = 100;
    protected Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint decorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected IDayTheme theme;
    /** the selected date; selMonth is 0-11 */
    protected int selYear, selMonth, selDay;
    /**
     * columnSize is the width divided by 7 in whole pixels. rowSize is the theme's dateHeight.
     */
    protected int columnSize, rowSize;
    /** column of the month's first day in row 0; row and column of its last day */
    protected int firstDayColumn, endDayColumn, endDayRow;
    /**
     * Null until setCalendarInfos is called, so subclasses that read it while drawing must allow
     * for null.
     */
    protected List<CalendarInfo> mCalendarInfos;
    private IMonthLisener mMonthLisener;
    private IDateClick mDateClick;
    private float mDownX, mDownY;

    public interface IMonthLisener {
        void setTextMonth();
    }

    public interface IDateClick {
        void onClickOnDate(int year, int month, int day);
    }

    public MonthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Calendar today = Calendar.getInstance();
        selYear = today.get(Calendar.YEAR);
        selMonth = today.get(Calendar.MONTH);
        selDay = today.get(Calendar.DAY_OF_MONTH);
        // createTheme runs from this constructor, before computeMonth and any measure. A
        // subclass's own field initializers have not run yet when it executes.
        createTheme();
        computeMonth();
    }

    protected abstract void createTheme();

    protected abstract void drawLines(Canvas canvas, int rowsCount);

    protected abstract void drawBG(Canvas canvas, int column, int row, int year, int month, int day);

    protected abstract void drawDecor(Canvas canvas, int column, int row, int year, int month, int day);

    protected abstract void drawRest(Canvas canvas, int column, int row, int year, int month, int day);

    protected abstract void drawText(Canvas canvas, int column, int row, int year, int month, int day);

    private void computeMonth() {
        // Worked example: if the 1st falls in column 3 and the month has 31 days, last = 3 + 30 =
        // 33, so endDayRow is 4 and endDayColumn is 5, giving five rows.
        firstDayColumn = ReservationUtils.getFirstDayWeek(selYear, selMonth) - 1;
        int last = firstDayColumn + ReservationUtils.getMonthDays(selYear, selMonth) - 1;
        endDayRow = last / 7;
        endDayColumn = last % 7;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The height is the theme's row height times the row count. It can change between 4 and 6
        // rows when the month changes, which is why every month change calls requestLayout.
        setMeasuredDimension(width, theme.dateHeight() * (endDayRow + 1));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Integer division: at a width of 1080, columnSize is 154 and the last 2 px are not
        // covered by any column.
        columnSize = w / 7;
        rowSize = theme.dateHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(theme.colorMonthView());
        for (int row = 0; row <= endDayRow; row++) {
            for (int column = 0; column < 7; column++) {
                int[] date = dateAt(row, column);
                drawBG(canvas, column, row, date[0], date[1], date[2]);
                drawDecor(canvas, column, row, date[0], date[1], date[2]);
                drawRest(canvas, column, row, date[0], date[1], date[2]);
                drawText(canvas, column, row, date[0], date[1], date[2]);
            }
        }
        drawLines(canvas, endDayRow + 1);
    }

    /** {year, month 0-11, day} of a cell, which may lie in a neighbouring month. */
    private int[] dateAt(int row, int column) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(selYear, selMonth, 1);
        // Cells are offset from the 1st. With firstDayColumn 3, cell (0,0) is 3 days before the
        // 1st, and Calendar rolls that back into the previous month, across a year change if
        // needed.
        calendar.add(Calendar.DAY_OF_MONTH, row * 7 + column - firstDayColumn);
        return new int[]{calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)};
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                // Returning true on ACTION_DOWN is what lets this view receive the following
                // ACTION_UP.
                return true;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - mDownX;
                // Only horizontal distance counts. A leftward swipe (dx < 0) shows the next month.
                if (Math.abs(dx) > SWIPE_DISTANCE) {
                    turnMonth(dx < 0 ? 1 : -1);
                } else if (columnSize > 0 && rowSize > 0) {
                    // Uses the down position, not the up one. Row and column are clamped so a
                    // touch on the bottom or right edge still lands in a cell; for example, with
                    // rowSize 121, y = 300 gives row 2.
                    int row = Math.min((int) (mDownY / rowSize), endDayRow);
                    int[] date = dateAt(row, Math.min((int) (mDownX / columnSize), 6));
                    selectDate(date[0], date[1], date[2]);
                }
                return true;
            default:
                return true;
        }
    }

    private void selectDate(int year, int month, int day) {
        // Compared before the fields change, so tapping a greyed cell of a neighbouring month
        // switches the shown month and notifies the month listener.
        boolean otherMonth = year != selYear || month != selMonth;
        selYear = year;
        selMonth = month;
        selDay = day;
        // The grid is recomputed and a layout requested because the new month may need a different
        // number of rows.
        computeMonth();
        requestLayout();
        invalidate();
        if (otherMonth && mMonthLisener != null) {
            mMonthLisener.setTextMonth();
        }
        if (mDateClick != null) {
            // The listener receives month 1-12, while selMonth stays 0-11.
            mDateClick.onClickOnDate(selYear, selMonth + 1, selDay);
        }
    }

    /** Shows the next (1) or previous (-1) month, on the same day where it has one. */
    private void turnMonth(int by) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // Starting from the 1st keeps the month step clean, and selDay is then clamped. For
        // example, selDay 31 moving to a 30-day month becomes 30.
        calendar.set(selYear, selMonth, 1);
        calendar.add(Calendar.MONTH, by);
        selYear = calendar.get(Calendar.YEAR);
        selMonth = calendar.get(Calendar.MONTH);
        selDay = Math.min(selDay, ReservationUtils.getMonthDays(selYear, selMonth));
        computeMonth();
        requestLayout();
        invalidate();
        if (mMonthLisener != null) {
            mMonthLisener.setTextMonth();
        }
    }

    public void setMonthLisener(IMonthLisener monthLisener) {
        mMonthLisener = monthLisener;
    }

    public void setDateClick(IDateClick dateClick) {
        mDateClick = dateClick;
    }

    /**
     * The list is kept as given and read on the next draw.
     */
    public void setCalendarInfos(List<CalendarInfo> calendarInfos) {
        mCalendarInfos = calendarInfos;
        invalidate();
    }

    public void setTheme(IDayTheme theme) {
        this.theme = theme;
        // rowSize is updated at once, so taps map to the new row height without waiting for a size
        // change.
        rowSize = theme.dateHeight();
        requestLayout();
        invalidate();
    }

    public int getSelYear() {
        return selYear;
    }

    /**
     * Returns 0-11, unlike the 1-12 month passed to IDateClick.
     */
    public int getSelMonth() {
        return selMonth;
    }

    public int getSelDay() {
        return selDay;
    }
}
