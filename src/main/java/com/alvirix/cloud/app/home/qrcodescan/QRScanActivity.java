/*
 * Runs a camera scan screen and treats decoded text as a desktop login code when its host part
 * reads t.vendor. For such a code, the part after the host is posted with the stored token and
 * operating SCANED. A successful reply opens QRScanResultActivity with that code. Any other text,
 * a failed request or an error reply shows a toast and sends REANALYZE to mHandler, which restarts
 * the fragment's preview so scanning goes on. A failed decode closes the screen.
 */
package com.alvirix.cloud.app.home.qrcodescan;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.alvirix.cloud.app.R;
import com.alvirix.cloud.app.base.BaseActivity;
import com.alvirix.cloud.app.constant.Constants;
import com.alvirix.cloud.app.constant.UrlConstant;
import com.alvirix.cloud.app.model.QRCodeLoginPCModel;
import com.alvirix.cloud.app.utils.JsonGenericsSerializator;
import com.alvirix.cloud.app.utils.SPUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.GenericsCallback;

import okhttp3.Call;

public class QRScanActivity extends BaseActivity {
    private CaptureFragment captureFragment = new CaptureFragment();
    private final int REANALYZE = 0;

    /**
     * Built while the activity is constructed on the main thread, so preview restarts run on that
     * thread's looper.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case REANALYZE:
                    // 重新开始预览扫描
                    captureFragment.getHandler().sendEmptyMessage(R.id.restart_preview);
                    break;
                default:
            }
            return true;
        }
    });

    private CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
            if (UrlConstant.DEBUG) Log.d(Constants.TAG, "onAnalyzeSuccess: " + result);
            int mStart = getIndex(result, ":") + 3;
            int mEnd = result.indexOf(".com");
            // Without ".com", mEnd is -1, below mStart (at least 3), so the text takes the
            // non-login branch rather than an invalid substring range.
            String mDistinguish = mEnd >= mStart ? result.substring(mStart, mEnd) : "";
            if (TextUtils.equals("t.vendor", mDistinguish)) {
                // Skips 6 characters starting at ".com": the four of ".com" and the two after it.
                // Everything after that (nothing when the text ends sooner) is sent as the qrcode.
                int tEnd = mEnd + 6;
                // In the example tEnd is 19, leaving "Q1"; Math.min keeps the start in range for
                // text shorter than that.
                String mQrCode = result.substring(Math.min(tEnd, result.length()));
                // 跳转到登陆pc端网页
                jump2loginPC(mQrCode);
            } else {
                // 非登录二维码,显示其内容
                showToast(result);
                mHandler.sendEmptyMessage(REANALYZE);
            }
        }

        @Override
        public void onAnalyzeFailed() {
            // A decode failure ends the screen instead of restarting the preview.
            showToast("扫描失败,请稍后重试");
            finish();
        }
    };

    @Override
    protected void initLayoutView() {
        //白色状态栏
        setStatusBarCol(true);

        setContentView(R.layout.activity_qrscan);

        captureFragment.setAnalyzeCallback(analyzeCallback);

        // The camera layout goes into the fragment's arguments before replace() commits it, since
        // arguments must be set before the fragment is attached.
        CodeUtils.setFragmentArgs(captureFragment, R.layout.my_camera);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_my_container, captureFragment).commit();
    }

    @Override
    protected void initView() {
        findViewById(R.id.mBackToolBarIv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {

    }

    /**
     * Returns 0 when the separator is absent, so mStart then becomes 3.
     */
    private int getIndex(String result, String s) {
        int i = result.indexOf(s);
        if (i == -1) {
            i = 0;
        }
        return i;
    }

    private void jump2loginPC(final String result) {

        // Reports the code as scanned; the result screen later posts to the same endpoint with
        // ALLOW or DENY.
        OkHttpUtils
                .post()
                .url("https://api.vendor.example/passport/v3/passport.qrcode.confirm")
                .addParams("token", SPUtils.getShareString("token"))
                .addParams("qrcode", result)
                .addParams("operating", "SCANED")
                .build()
                .execute(new GenericsCallback<QRCodeLoginPCModel>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("联网失败");
                        if (UrlConstant.DEBUG) Log.d(TAG, "onError: " + e.toString());
                        // Restarting the preview lets the user scan again after a network error.
                        mHandler.sendEmptyMessage(REANALYZE);
                    }

                    @Override
                    public void onResponse(QRCodeLoginPCModel response, int id) {
                        //获取response中的数据
                        if (UrlConstant.DEBUG)
                            Log.d("==qrlogin", response.toString() + " >>onResponse--<< ");
                        // This screen is not finished here: QRScanResultActivity reads the code
                        // back under the same "qrcode" key and later closes this screen through
                        // StackActivityManager.
                        if (response.isSuccess()) {

                            Intent resultIntent = new Intent();
                            resultIntent.setClass(QRScanActivity.this, QRScanResultActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("qrcode", result);
                            resultIntent.putExtras(bundle);
                            startActivity(resultIntent);

                        } else {
                            // On an error reply the server's message is shown and scanning
                            // resumes.
                            showToast(response.getError().getMessage());
                            mHandler.sendEmptyMessage(REANALYZE);
                        }

                    }
                });
    }

    /**
     * These lifecycle overrides only call through to BaseActivity.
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
