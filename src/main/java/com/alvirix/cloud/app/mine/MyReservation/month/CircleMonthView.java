/*
 * Draws a month grid. The selected day is marked with the bespoke_round bitmap, and days that have
 * reservation data get a small mark under their number. MonthView supplies the cell sizes,
 * selected date, first and last day positions, paints and theme, and its hooks here receive one
 * cell's column, row and date at a time. Grid lines and rest-day backgrounds are left undrawn.
 * Reservation days come from CalendarInfoModel's static list; each is drawn as a grey dot if it
 * falls before the current-day cutoff, or as a small copy of the same bitmap otherwise.
 */
package com.alvirix.cloud.app.mine.MyReservation.month;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.alvirix.cloud.app.R;
import com.alvirix.cloud.app.mine.MyReservation.CalendarInfo;
import com.alvirix.cloud.app.mine.MyReservation.CalendarInfoModel;
import com.alvirix.cloud.app.mine.MyReservation.day.DefaultDayTheme;
import com.alvirix.cloud.app.mine.MyReservation.utils.ReservationUtils;

import java.util.ArrayList;
import java.util.List;

public class CircleMonthView extends MonthView{
    public List<CalendarInfo> mCalendarInfoList = new ArrayList<>();
    public long mcurrentSystemTime = System.currentTimeMillis();
    /**
     * Decoded once per view. srcRect covers the whole bitmap, so drawBitmap scales all of it into
     * each destination square.
     */
    Bitmap reserBG = BitmapFactory.decodeResource(getResources(), R.mipmap.bespoke_round);
    int reserBGWidth = reserBG.getWidth();
    int reserBGHeight = reserBG.getHeight();
    Rect srcRect = new Rect(0,0,reserBGWidth,reserBGHeight);
    public CircleMonthView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    protected void drawLines(Canvas canvas, int rowsCount) {
        //不画分割线
    }

    @Override
    protected void drawBG(Canvas canvas, int column, int row, int year, int month, int day) {
        paint.setColor(theme.colorTransDaysbg());
        // Only the cell matching selYear, selMonth and selDay gets the background.
        if (year == selYear && month == selMonth && day == selDay) {
          //中心点(直径)
            float left = columnSize * column + 1;
            float top = rowSize * row + 1;
            float right = left + columnSize - 2;
            float bottom = top + rowSize - 2;
            float x0 = (left + right) / 2 + 1;
            float y0 = (top + bottom) / 2 + 3;
            float radius;
            // The radius is the smaller cell side divided by 2.5 when endDayRow is below 5, and by
            // 2 otherwise. For 100 by 80 cells that gives 32 or 40, so a grid whose last day falls
            // in row 5 or later gets the larger circle.
            if (endDayRow <5){
                radius = (float) ((columnSize < rowSize ? columnSize / 2.5 : rowSize / 2.5));
            }else {
                radius = columnSize < rowSize ? columnSize / 2.0f : rowSize / 2.0f ;
            }
            Rect desRect = new Rect((int) (x0-radius),(int) (y0-radius),(int) (x0+radius),(int)(y0+radius));
            Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mPaint.setFilterBitmap(true);//对位图进行滤波处理
            // Leading cells before firstDayColumn in row 0, and trailing cells after endDayColumn
            // in the last row, belong to adjacent months and can carry the same day number, so
            // they are skipped.
            if ((row ==0 &&column < firstDayColumn) || (row == endDayRow && column > endDayColumn)){
                    return;
            }
            canvas.drawBitmap(reserBG,srcRect,desRect,mPaint);
        }
    }
    @Override
    protected void drawRest(Canvas canvas, int column, int row, int year, int month, int day) {
    }

    @Override
    protected void drawDecor(Canvas canvas, int column, int row, int year, int month, int day) {
        mCalendarInfos = CalendarInfoModel.sCalendarInfoModelList();
        // month arrives zero-based, while CalendarInfo stores a one-based month.
        int oneBasedMonth = month + 1;
        if (CalendarInfoModel.sCalendarInfoModelList() == null || CalendarInfoModel.sCalendarInfoModelList().size()<=0 ){
            return;
        }
        // Every entry is scanned for each cell, so the cost grows with list length times cell
        // count.
        for (int i = 0; i < CalendarInfoModel.sCalendarInfoModelList().size();i++){
            CalendarInfo calendarinfo = CalendarInfoModel.sCalendarInfoModelList().get(i);
            if (calendarinfo.day == day && calendarinfo.month == oneBasedMonth && calendarinfo.year == year){
                // The day is taken at 07:00 and compared with getCurrZeroTimeMill. Days earlier
                // than that value get a filled circle in colorNoCurrMonth with radius sizeDecor;
                // later ones get the bitmap.
                long currDayMillTime = ReservationUtils.getTimeDate(year+"-"+oneBasedMonth+"-"+day+" 07:00:00");
                // Marks sit at the horizontal centre of the cell, 90% of the way down its row.
                float cx = columnSize *column + (float)(columnSize * 0.5);
                float cy = rowSize* row + (float) (rowSize *0.9);

                if (currDayMillTime < ReservationUtils.getCurrZeroTimeMill()){
                    decorPaint.setColor(theme.colorNoCurrMonth());
                    decorPaint.setStyle(Paint.Style.FILL);
                    canvas.drawCircle(cx, cy, theme.sizeDecor(), decorPaint);
                }else{
                    decorPaint.setColor(Color.parseColor("#39B7FF"));
                    float x0 = cx;
                    float y0 = cy+3;
                    // The bitmap is scaled into a fixed 12-pixel square centred 3 pixels below the
                    // mark point.
                    int radius = 6;
                    Rect desRect = new Rect((int) (x0-radius),(int) (y0-radius),(int) (x0+radius),(int)(y0+radius));
                    Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    mPaint.setAntiAlias(true);
                    canvas.drawBitmap(reserBG,srcRect,desRect,mPaint);

                }

            }
        }
    }
    @Override
    protected void drawText(Canvas canvas, int column, int row, int year, int month, int day) {
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(theme.sizeDay());
        // Colour is decided by later checks overriding earlier ones: work day, then weekend column
        // 0 or 6, then the selected day, then adjacent-month cells. A selected date in column 6
        // therefore draws in colorSelectDay.
        textPaint.setColor(theme.colorWorkDay());

        // offsetX centres the number within its column.
        float offsetX = (columnSize - textPaint.measureText(day + "")) / 2;
        // ascent is negative, so subtracting half of ascent plus descent lowers the baseline to
        // centre the text vertically. Row 0 divides by 2.5 instead: with ascent -30 and descent 8,
        // the shift is 11 in other rows but 8.8 in row 0, lifting that row's numbers slightly.
        float baseLineY = row == 0 ? (float) (rowSize * row + rowSize / 2.0f - (textPaint.ascent() + textPaint.descent()) / 2.5) : rowSize * row + rowSize / 2.0f - (textPaint.ascent() + textPaint.descent()) / 2.0f;

        if (column == 0 || column == 6) {   //双休日
            textPaint.setColor(Color.parseColor("#3DBFFF"));
        }
        if (year == selYear && month == selMonth && day == selDay) {   //选中日，字体白色
            textPaint.setColor(theme.colorSelectDay());
        }
        if (firstDayColumn != 0 && column < firstDayColumn && (row == 0)) {   //非本月日期，字体颜色
            textPaint.setColor(theme.colorNoCurrMonth());
        }
        if (row == endDayRow && column > endDayColumn) { // 底部非本月日期，字体颜色
            textPaint.setColor(theme.colorNoCurrMonth());
        }

        canvas.drawText(day + "", offsetX + columnSize * column, baseLineY, textPaint);

    }
    @Override
    protected void createTheme() {
        // DefaultDayTheme supplies every colour and size read through theme.
        theme = new DefaultDayTheme();
    }
}
