/*
 * Builds a vertical calendar widget from three children: a week header, a month grid, and an
 * inflated footer that shows the month name, the year and a today button. Settings given through
 * the setters are stored in fields as well as passed on, so each rebuild by initData can hand them
 * to fresh child views. When the month grid reports a month change, or the today button is tapped,
 * the footer labels are refreshed and the registered page-change listener receives the selected
 * year, month and day.
 */
package com.alvirix.cloud.app.mine.MyReservation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvirix.cloud.app.R;
import com.alvirix.cloud.app.mine.MyReservation.day.IDayTheme;
import com.alvirix.cloud.app.mine.MyReservation.month.CircleMonthView;
import com.alvirix.cloud.app.mine.MyReservation.month.MonthView;
import com.alvirix.cloud.app.mine.MyReservation.utils.ReservationUtils;
import com.alvirix.cloud.app.mine.MyReservation.week.IWeekTheme;
import com.alvirix.cloud.app.mine.MyReservation.week.WeekView;

/**
 * 日历视图：星期栏、月视图以及底部的年月和"今天"栏
 */
public class CircleCalendarView extends LinearLayout implements View.OnClickListener {
    private WeekView weekView;
    private CircleMonthView circleMonthView;
    private Context mContext;
    private TextView mTv_act_m_reser_month, mTv_act_m_reser_year;
    private TextView mTv_act_m_reser_today;
    private View mView;
    /**
     * These settings are kept so the date click, themes and week labels survive the child views
     * being recreated in initData.
     */
    private MonthView.IDateClick mDateClick;
    private IDayTheme mDayTheme;
    private IWeekTheme mWeekTheme;
    private String[] mWeekStr;

    public CircleCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public void init() {
        initView();
        initData();
        initEvent();
    }

    //初始化视图
    private void initView() {

    }

    /**
     * Rebuilds the week bar, month view and footer from scratch. The old ones are removed first so
     * that repeated calls don't stack children. The date click, themes and week strings set
     * earlier are given to the new instances.
     */
    public void initData() {
        setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // setMargins takes pixels, so these margins are not scaled by screen density.
        linearParams.setMargins(20, 0, 15, 0);
        // On the first call, from the constructor, all three are still null, so nothing is
        // removed.
        if (weekView != null && circleMonthView != null && mView != null) {
            removeView(weekView);
            removeView(circleMonthView);
            removeView(mView);
        }

        weekView = new WeekView(mContext, null);
        circleMonthView = new CircleMonthView(mContext, null);
        // The footer is inflated without a parent, so its root layout params are not applied;
        // addView below gives it linearParams instead.
        mView = LayoutInflater.from(mContext).inflate(R.layout.layout_display_grid_date, null);
        addView(weekView, linearParams);
        addView(circleMonthView, linearParams);
        addView(mView, linearParams);
        if (mDateClick != null) circleMonthView.setDateClick(mDateClick);
        if (mDayTheme != null) circleMonthView.setTheme(mDayTheme);
        if (mWeekTheme != null) weekView.setWeekTheme(mWeekTheme);
        if (mWeekStr != null) weekView.setWeekString(mWeekStr);

        mTv_act_m_reser_month = (TextView) mView.findViewById(R.id.tv_act_m_reser_month);
        mTv_act_m_reser_year = (TextView) mView.findViewById(R.id.tv_act_m_reser_year);
        mTv_act_m_reser_today = (TextView) mView.findViewById(R.id.tv_act_m_reser_today);
        mTv_act_m_reser_today.setOnClickListener(this);

        // getChMonth gets the month with 1 added, but the listener gets the month exactly as
        // getSelMonth returns it, and MyReservationActivity adds 1 itself.
        circleMonthView.setMonthLisener(new MonthView.IMonthLisener() {

            @Override
            public void setTextMonth() {
                mTv_act_m_reser_month.setText(ReservationUtils.getChMonth(circleMonthView.getSelMonth() + 1));
                mTv_act_m_reser_year.setText("" + circleMonthView.getSelYear());
                int month = circleMonthView.getSelMonth();
                int year = circleMonthView.getSelYear();
                int day = circleMonthView.getSelDay();
                if (mOnPgChangeListener != null) {
                    mOnPgChangeListener.onPgChangeListener(year, month, day);
                }

            }
        });
    }

    /**
     * Does the same label refresh and notification as the month listener above, reading the
     * selected date at call time.
     */
    private void pgChange() {
        mTv_act_m_reser_month.setText(ReservationUtils.getChMonth(circleMonthView.getSelMonth() + 1));
        mTv_act_m_reser_year.setText("" + circleMonthView.getSelYear());
        if (mOnPgChangeListener != null) {
            mOnPgChangeListener.onPgChangeListener(circleMonthView.getSelYear(), circleMonthView.getSelMonth(), circleMonthView.getSelDay());
        }
    }

    //初始化监听事件
    private void initEvent() {

    }

    //设置日期点击
    public void setDateClick(MonthView.IDateClick dateClick) {
        // Stored first so that a rebuild by the today button applies it again to the new month
        // view.
        mDateClick = dateClick;
        circleMonthView.setDateClick(dateClick);
    }

    //设置星期文字
    public void setWeekString(String[] weekStr) {
        // Stored for the same reason as the date click, so the labels survive a rebuild.
        mWeekStr = weekStr;
        weekView.setWeekString(weekStr);
    }

    /**
     * 重载当前视图
     */
    public void onToDayButtonListener() {
        // Hands the shared marked-date list to the month view and then refreshes the footer from
        // its selection; the page-change listener is not notified here.
        circleMonthView.setCalendarInfos(CalendarInfoModel.sCalendarInfoModelList());
        mTv_act_m_reser_month.setText(ReservationUtils.getChMonth(circleMonthView.getSelMonth() + 1));
        mTv_act_m_reser_year.setText("" + circleMonthView.getSelYear());
    }

    /**
     * The month received here is the raw getSelMonth value, not shifted by one.
     */
    public interface onPgChangeListener {
        void onPgChangeListener(int currentYear, int currentMonth, int currentDay);
    }

    public onPgChangeListener mOnPgChangeListener;

    /**
     * 监听月份变化
     */
    public void setOnPgChangeListener(onPgChangeListener li) {
        this.mOnPgChangeListener = li;
    }

    //设置天样式
    public void setDayTheme(IDayTheme theme) {
        mDayTheme = theme;
        circleMonthView.setTheme(theme);
    }

    //设置星期样式
    public void setWeekTheme(IWeekTheme weekTheme) {
        mWeekTheme = weekTheme;
        weekView.setWeekTheme(weekTheme);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_act_m_reser_today:
                // init rebuilds every child view, so the lines after it act on the new month view.
                // Reversing the order would load the marks into the view that is being removed.
                init();
                onToDayButtonListener();
                // Notifying here lets the activity fetch the marks and the day's list again for
                // the rebuilt view's selection.
                if (mOnPgChangeListener != null) {
                    mOnPgChangeListener.onPgChangeListener(circleMonthView.getSelYear(), circleMonthView.getSelMonth(), circleMonthView.getSelDay());
                }
                break;

            default:
                break;
        }
    }
}
