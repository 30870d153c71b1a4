/*
 * Shows the confirm step for a desktop login code that QRScanActivity has already reported as
 * scanned. The code arrives in the intent extra "qrcode". The login button posts it with operating
 * ALLOW, while back and cancel post DENY. A successful reply finishes both this screen and the
 * scanner through StackActivityManager. An error reply leaves this screen open with the server's
 * message.
 */
package com.alvirix.cloud.app.home.qrcodescan;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvirix.cloud.app.R;
import com.alvirix.cloud.app.base.BaseActivity;
import com.alvirix.cloud.app.constant.UrlConstant;
import com.alvirix.cloud.app.model.QRCodeLoginPCModel;
import com.alvirix.cloud.app.utils.JsonGenericsSerializator;
import com.alvirix.cloud.app.utils.SPUtils;
import com.alvirix.cloud.app.utils.StackActivityManager;
import com.alvirix.cloud.app.widget.ShadowBtnView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.GenericsCallback;

import okhttp3.Call;

public class QRScanResultActivity extends BaseActivity implements View.OnClickListener {
    private Toolbar mToolBar;
    private ImageView mBackToolBarIv;
    private TextView mTitleToolBarTv;
    private ShadowBtnView mLoginQrscanResultSbv;
    private TextView mCancelQrscanResultBtn;
    private LinearLayout mLl_qrscan_result_back;
    /**
     * Set once in initData and sent with every login call.
     */
    private String mQrcode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initLayoutView() {
        //白色状态栏
        setStatusBarCol(true);
        //字体变黑
        setStatusBarTextCol(true);
        setContentView(R.layout.activity_qrscan_result);

    }

    @Override
    protected void initView() {
        mToolBar = (Toolbar) findViewById(R.id.mToolBar);
        mBackToolBarIv = (ImageView) findViewById(R.id.mBackToolBarIv);
        mTitleToolBarTv = (TextView) findViewById(R.id.mTitleToolBarTv);
        mLoginQrscanResultSbv = (ShadowBtnView) findViewById(R.id.mLoginQrscanResultSbv);
        mCancelQrscanResultBtn = (TextView) findViewById(R.id.mCancelQrscanResultBtn);
        mBackToolBarIv.setOnClickListener(this);
        mLoginQrscanResultSbv.setOnClickListener(this);
        mCancelQrscanResultBtn.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Intent resultIntent = getIntent();
        Bundle bundle = resultIntent.getExtras();
        // The key must match the one QRScanActivity puts in the bundle.
        mQrcode = bundle.getString("qrcode");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back finishes at once, without waiting for the DENY reply.
            case R.id.mBackToolBarIv://返回键
                // 拒绝pc端登录
                login("DENY");
                finish();
                break;
            case R.id.mLoginQrscanResultSbv://登录
                // 允许pc端登录
                showLoadingDialog(true);
                login("ALLOW");
                break;
            case R.id.mCancelQrscanResultBtn://取消登录
                // 拒绝pc端登录
                login("DENY");
                showToast("取消登录");
                // Cancel also closes the scanner, so both screens are left.
                StackActivityManager.getAppManager().finishActivity(QRScanActivity.class);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Uses the same endpoint and token as the scan report, with status as operating; the callback
     * reads status to choose its toast.
     */
    private void login(final String status) {
        OkHttpUtils
                .post()
                .url("https://api.vendor.example/passport/v3/passport.qrcode.confirm")
                .addParams("token", SPUtils.getShareString("token"))
                .addParams("qrcode", mQrcode)
                .addParams("operating", status)
                .build()
                .execute(new GenericsCallback<QRCodeLoginPCModel>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showLoadingDialog(false);
                        showToast("网络错误,稍后重试");
                        if (UrlConstant.DEBUG) Log.d(TAG, "onError: " + e.toString());
                    }

                    @Override
                    public void onResponse(QRCodeLoginPCModel response, int id) {
                        showLoadingDialog(false);
                        // A null parsed reply gets the same toast as a network error.
                        if (response == null) {
                            showToast("网络错误,稍后重试");
                        } else {
                            if (response.isSuccess()) {
                                // Only ALLOW gets a success toast; a DENY that succeeds closes
                                // quietly.
                                if (TextUtils.equals("ALLOW", status)) {
                                    showToast("登录成功");
                                }
                                // Closing the scanner as well takes the user back to the screen
                                // from before scanning.
                                StackActivityManager.getAppManager().finishActivity(QRScanActivity.class);
                                finish();
                            } else {
                                // The screen stays open, so the user can press login or cancel
                                // again.
                                showToast(response.getError().getMessage());
                            }
                        }



                    }
                });
    }

    /**
     * Lifecycle overrides below only delegate to BaseActivity.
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
