/*
 * Shows the user's reservations as a calendar of marked days above a list of reservations for one
 * chosen day. Two GET requests, each sending the stored token, fill shared state: the marked-date
 * request appends to the list in CalendarInfoModel, and the day request refills
 * mChooseDayListBean. Each callback then posts a message to mHandler, which calls initCalendar for
 * the marks or initChooseItemData for the list. Tapping a date fetches that day's list again, and
 * a month change clears the marks and fetches both again for the new window.
 */
package com.alvirix.cloud.app.mine.MyReservation;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alvirix.cloud.app.R;
import com.alvirix.cloud.app.base.BaseActivity;
import com.alvirix.cloud.app.constant.UrlConstant;
import com.alvirix.cloud.app.mine.MyReservation.month.MonthView;
import com.alvirix.cloud.app.mine.MyReservation.utils.ReservationUtils;
import com.alvirix.cloud.app.utils.JsonGenericsSerializator;
import com.alvirix.cloud.app.utils.SPUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.GenericsCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class MyReservationActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout mLl_act_m_reser_back;
    private CircleCalendarView circleCalendarView;
    private ListView mLs_act_m_reser_foot;
    private List<CalendarInfo> mDecorList = new ArrayList<>();
    private List<ChooseDayBean2.DataBean.AppointDataBean.ListBean> mChooseDayListBean = new ArrayList<>();
    private TextView mTv_act_m_reser_today;
    private View ll_no_data;

    private static final int HANDLER_DECOR = 0;//日历标记日期加载完成
    private static final int HANDLER_CHOOSE = 1;//选中日期的预约列表加载完成
    /**
     * Built without an explicit Looper, so messages run on the thread that creates the activity,
     * which is the main thread. Returning false lets Handler's own handleMessage run afterwards.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_DECOR:
                    // This case runs after every marked-date reply or error, so the calendar's
                    // listeners are set again each time.
                    initCalendar();
                    break;
                case HANDLER_CHOOSE:
                    initChooseItemData();
                    break;

            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From Lollipop on, content is laid out behind a transparent status bar, and the
        // stable-layout flag keeps the insets steady.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        init();
    }

    private void init() {
        initView();
        initData();
        initEvent();
    }

    @Override
    protected void initLayoutView() {
        setContentView(R.layout.activity_my_reservation);
    }

    @Override
    protected void initView() {
        mLs_act_m_reser_foot = (ListView) findViewById(R.id.ls_act_m_reser_foot);
        mLl_act_m_reser_back = (LinearLayout) findViewById(R.id.ll_act_m_reser_back);
        ll_no_data = findViewById(R.id.ll_no_data);
        mLl_act_m_reser_back.setOnClickListener(this);


    }

    @Override
    protected void initData() {

        initThreeMonthsDate();
    }

    /**
     * 加载上月第一天至下月最后一天的日历标记数据，以及当天的预约列表
     */
    private void initThreeMonthsDate() {

        // The month read from mill2YMD gets 1 added, as in the marked-date callback, before it is
        // passed to the date helpers and to getLongTime.
        int[] allDataAfter = ReservationUtils.mill2YMD(System.currentTimeMillis() / 1000);
        allDataAfter[1]++;


        String lastFirstDayOfMonth = ReservationUtils.getLastFirstDayOfMonth(allDataAfter[0], allDataAfter[1], allDataAfter[2]);//上月第一天
        // The helper's result is read here as yyyyMMdd: characters 0 to 3 are the year, 4 and 5
        // the month, and 6 onward the day.
        int lastFDDay = Integer.valueOf(lastFirstDayOfMonth.substring(6));
        int lastFDMonth = Integer.valueOf(lastFirstDayOfMonth.substring(4, 6));
        int lastFDYear = Integer.valueOf(lastFirstDayOfMonth.substring(0, 4));

        String preMaxMonthDate = ReservationUtils.getPreMaxMonthDate(allDataAfter[0], allDataAfter[1], allDataAfter[2]);//后一个月最后一天
        int preLD = Integer.valueOf(preMaxMonthDate.substring(6));
        int preLDMonth = Integer.valueOf(preMaxMonthDate.substring(4, 6));
        int preLDYear = Integer.valueOf(preMaxMonthDate.substring(0, 4));


        // The window runs from the first day of the previous month to the last day of the next
        // month, covering three months around today. Each bound is sent as a seconds timestamp.
        String startTime = getLongTime(lastFDYear, lastFDMonth, lastFDDay);
        String endTime = getLongTime(preLDYear, preLDMonth, preLD);
        String nowTime = getLongTime(allDataAfter[0], allDataAfter[1], allDataAfter[2]);

        // The two requests run independently, and whichever reply arrives first updates its part
        // of the screen first.
        initNetRedPointData(startTime, endTime);
        initNetChooseData(nowTime);

    }

    /**
     * A new adapter is set on every call. INVISIBLE rather than GONE keeps the list's space in the
     * layout while the empty view shows.
     */
    private void initChooseItemData() {

        if (mChooseDayListBean != null && mChooseDayListBean.size() > 0) {
            mLs_act_m_reser_foot.setVisibility(View.VISIBLE);
            ll_no_data.setVisibility(View.INVISIBLE);
            mLs_act_m_reser_foot.setAdapter(new MyReservationAdapter<ChooseDayBean2.DataBean.AppointDataBean.ListBean>(this, mChooseDayListBean) {

            });
            mLs_act_m_reser_foot.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent();
                    intent.setClass(MyReservationActivity.this, ReservationDetailActivity.class);
                    // The position indexes the same list the adapter was built from, and the
                    // matching bean is passed under the key listbean.
                    ChooseDayBean2.DataBean.AppointDataBean.ListBean listBean = mChooseDayListBean.get(position);
                    intent.putExtra("listbean", listBean);
                    startActivity(intent);
                }
            });

        } else {
            mLs_act_m_reser_foot.setVisibility(View.INVISIBLE);
            ll_no_data.setVisibility(View.VISIBLE);

        }

    }

    private void initNetChooseData(String now_data) {

        OkHttpUtils
                .get()
                .url(UrlConstant.CLOUD_REGION_RESERVATION)
                .addParams("access_token", SPUtils.getShareString("token"))
                .addParams("now_date", now_data)
                .build()
                .execute(new GenericsCallback<ChooseDayBean2>(new JsonGenericsSerializator()) {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (e != null)
                            e.printStackTrace();
                        showToast("网络出错");
                        mChooseDayListBean.clear();   // the chosen day's list is not known
                        // Posted after clearing so the screen shows the empty view instead of the
                        // previous day's rows.
                        mHandler.sendEmptyMessage(HANDLER_CHOOSE);

                    }

                    @Override
                    public void onResponse(ChooseDayBean2 response, int id) {

                        if (response != null) {

                            // Cleared before adding, so the list holds only the requested day.
                            // After a null response the list is empty.
                            mChooseDayListBean.clear();
                            mChooseDayListBean.addAll(response.getData().getAppoint_data().getList());

                        } else {
                            mChooseDayListBean.clear();
                            showToast("网络出错");
                        }
                        // Posted in both branches so the list or the empty view is refreshed for
                        // every reply.
                        mHandler.sendEmptyMessage(HANDLER_CHOOSE);
                    }
                });

    }


    private void initNetRedPointData(String startTime, String endTime) {


        OkHttpUtils
                .get()
                .url(UrlConstant.CLOUD_TODAY_RESERVATION)
                .addParams("access_token", SPUtils.getShareString("token"))
                .addParams("start_date", startTime)
                .addParams("end_date", endTime)
                .build()
                .execute(new GenericsCallback<DecorBean>(new JsonGenericsSerializator()) {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (e != null)
                            e.printStackTrace();
                        showToast("网络出错");
                        // The calendar is built even on error, showing whatever dates the shared
                        // list already holds.
                        mHandler.sendEmptyMessage(HANDLER_DECOR);

                    }

                    @Override
                    public void onResponse(DecorBean response, int id) {

                        if (response != null) {
                            // Each entry is a seconds timestamp in string form, turned into year,
                            // month and day with 1 added to the month. This appends without
                            // clearing, because the page-change listener clears the list before it
                            // asks again.
                            List<String> decor_data = response.getData().getAppoint_data();
                            int[] decorInt;
                            for (int i = 0; i < decor_data.size(); i++) {
                                decorInt = ReservationUtils.mill2YMD(Long.valueOf(decor_data.get(i)));
                                CalendarInfoModel.sCalendarInfoModelList().add(new CalendarInfo(decorInt[0], decorInt[1] + 1, decorInt[2], "1"));
                            }

                        } else {
                            showToast("网络出错");
                        }

                        mHandler.sendEmptyMessage(HANDLER_DECOR);


                    }
                });
    }


    protected void initEvent() {
    }

    private void initCalendar() {
        // Looked up on every call, since this runs for each marked-date reply. The view is the
        // same instance, so the listeners set below replace the earlier ones.
        circleCalendarView = (CircleCalendarView) findViewById(R.id.circleMonthView);
        // Pushes the freshly filled shared list into the month grid before the listeners are set.
        circleCalendarView.onToDayButtonListener();
        circleCalendarView.setDateClick(new MonthView.IDateClick() {
            @Override
            public void onClickOnDate(int year, int month, int day) {

                // The month from a date click goes to getLongTime unchanged, while the page-change
                // path below adds 1 first.
                initNetChooseData(getLongTime(year, month, day));
            }
        });
        circleCalendarView.setOnPgChangeListener(new CircleCalendarView.onPgChangeListener() {
            @Override
            public void onPgChangeListener(int currentYear, int currentMonth, int currentDay) {

                // The calendar reports the raw getSelMonth value. Adding 1 matches the month used
                // by the date helpers, as in initThreeMonthsDate.
                currentMonth += 1;
                String lastFD = ReservationUtils.getLastFirstDayOfMonth(currentYear, currentMonth, currentDay);

                int lastFDDay = Integer.valueOf(lastFD.substring(6));
                int lastFDMonth = Integer.valueOf(lastFD.substring(4, 6));
                int lastFDYear = Integer.valueOf(lastFD.substring(0, 4));

                String preMaxMonthDate = ReservationUtils.getPreMaxMonthDate(currentYear, currentMonth, currentDay);//后一个月最后一天
                int preLD = Integer.valueOf(preMaxMonthDate.substring(6));
                int preLDMonth = Integer.valueOf(preMaxMonthDate.substring(4, 6));
                int preLDYear = Integer.valueOf(preMaxMonthDate.substring(0, 4));

                String startTime = getLongTime(lastFDYear, lastFDMonth, lastFDDay);
                String endTime = getLongTime(preLDYear, preLDMonth, preLD);
                String nowTime = getLongTime(currentYear, currentMonth, currentDay);
                // Cleared before the request so the reply rebuilds the marks for the new window
                // only, instead of adding to the old ones.
                CalendarInfoModel.sCalendarInfoModelList().clear();
                initNetRedPointData(startTime, endTime);
                initNetChooseData(nowTime);

            }


        });

    }


    /**
     * Builds a year-month-day string at 07:00:00, parses it with getTimeDate and divides by 1000
     * to return whole seconds as a decimal string. Month and day are appended without padding, so
     * month 3 appears as -3-.
     */
    public String getLongTime(int year, int month, int day) {

        return ReservationUtils.getTimeDate(year + "-" + month + "-" + day + " 07:00:00") / 1000 + "";
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.ll_act_m_reser_back:
                finish();
                break;
            default:
                break;
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


}
