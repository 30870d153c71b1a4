/*
 * Shows the details of one reservation passed in through the Intent extra "listbean": start and
 * end time, who booked, who takes part, its status text and a list of extra key-value entries.
 * initView looks up the views and wires the back button. initData then fills them, so it relies on
 * initView having already run. On Android 5.0 and later the status bar is made transparent so the
 * layout can draw beneath it.
 */
package com.alvirix.cloud.app.mine.MyReservation;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alvirix.cloud.app.R;
import com.alvirix.cloud.app.base.BaseActivity;
import com.alvirix.cloud.app.mine.MyReservation.utils.ReservationUtils;

import java.util.List;
import java.util.Map;

public class ReservationDetailActivity extends BaseActivity {

    private LinearLayout mLl_act_m_reser_d_back;
    private TextView mTv_act_reser_d_time_s;
    private TextView mTv_act_reser_d_time_e;
    private TextView mTv_act_reser_d_reser_person;
    private TextView mTv_act_reser_d_participation;
    /**
     * 待审核
     */
    private TextView mTv_act_reser_d_status;
    /**
     * Shows the reservation's content_arr entries through ReservationDetailAdapter.
     */
    private NoScrollerView mLs_act_reser_detail_foot;
    private RelativeLayout mRl_act_reser_detail_item1;
    private TextView mTv_act_reser_d_qs1;
    private View mInflate;
    private ScrollView mSc_reservation_detail;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //android5.0及以上版本使用透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            // LAYOUT_FULLSCREEN lets content extend under the status bar, and LAYOUT_STABLE keeps
            // the insets fixed as system bars change visibility. The transparent colour then lets
            // the content beneath show through.
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    protected void initLayoutView() {
        setContentView(R.layout.activity_reservation_detail);
    }

    @Override
    protected void initView() {

        mLl_act_m_reser_d_back = (LinearLayout) findViewById(R.id.ll_act_m_reser_d_back);
        mSc_reservation_detail = (ScrollView) findViewById(R.id.sc_reservation_detail);
        mTv_act_reser_d_time_s = (TextView) findViewById(R.id.tv_act_reser_d_time_s);
        mTv_act_reser_d_time_e = (TextView) findViewById(R.id.tv_act_reser_d_time_e);
        mTv_act_reser_d_reser_person = (TextView) findViewById(R.id.tv_act_reser_d_reser_person);
        mTv_act_reser_d_participation = (TextView) findViewById(R.id.tv_act_reser_d_participation);
        mTv_act_reser_d_status = (TextView) findViewById(R.id.tv_act_reser_d_status);
        mLs_act_reser_detail_foot = (NoScrollerView) findViewById(R.id.ls_act_reser_detail_foot);

        mRl_act_reser_detail_item1 = (RelativeLayout) findViewById(R.id.rl_act_reser_detail_item1);
        mInflate = RelativeLayout.inflate(ReservationDetailActivity.this, R.layout.item_reservation_detail, null);
        // Listeners are attached last, after the back button view has been looked up.
        initEvent();
    }


    @Override
    protected void initData() {
        initItemData();
        //（画面加载时 滚动条在顶部
        mSc_reservation_detail.smoothScrollTo(10, 10);
    }

    /**
     * 初始化item里面的数据
     */
    private void initItemData() {

        // A missing extra leaves listbean null, and the next line throws. Both times come from
        // ap_time, which must parse as a long; the end is that value plus 3600, formatted the same
        // way.
        ChooseDayBean2.DataBean.AppointDataBean.ListBean listbean = (ChooseDayBean2.DataBean.AppointDataBean.ListBean) getIntent().getSerializableExtra("listbean");
        mTv_act_reser_d_time_s.setText(ReservationUtils.get_yMdHm_String(Long.valueOf(listbean.getAp_time())));
        mTv_act_reser_d_time_e.setText(ReservationUtils.get_yMdHm_String(Long.valueOf(listbean.getAp_time()) + 3600));
        // The booker line prefers the agent name when one is set and falls back to the
        // participant's own name. The participation line always shows the name.
        if (TextUtils.isEmpty(listbean.getAgent_name())) {
            mTv_act_reser_d_reser_person.setText(listbean.getName());
        } else {
            mTv_act_reser_d_reser_person.setText(listbean.getAgent_name());
        }

        mTv_act_reser_d_participation.setText(listbean.getName());
        // The raw status code is turned into display text by ReservationUtils.
        mTv_act_reser_d_status.setText(ReservationUtils.getReserStatusText(listbean.getStatus()));
        List<Map<String, String>> content_arr = listbean.getContent_arr();
        // The list of string-to-string maps is handed to the adapter unchanged.
        mLs_act_reser_detail_foot.setAdapter(new ReservationDetailAdapter(this, content_arr));

    }


    protected void initEvent() {

        // Tapping the back area only finishes this activity.
        mLl_act_m_reser_d_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * These lifecycle overrides only delegate to the superclass.
     */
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
