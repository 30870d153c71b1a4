/*
 * Walks the user through binding a phone number in two steps on one screen: a number step and an
 * SMS-code step, switched by hideAndShowLayout(0 or 1), which also sets isSendSMSCodeView so the
 * shared next button knows whether to request a code or submit the bind. A successful code request
 * shows the code step and starts a 60-second RxJava countdown. While it runs, isNeedSendCode stays
 * false, so going back and pressing next with the same number skips a new request. A successful
 * bind stores a masked number in preferences and opens the main screen. The "type" intent extra
 * selects whether the toolbar offers back or cancel.
 */
package com.alvirix.cloud.app.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvirix.cloud.app.R;
import com.alvirix.cloud.app.base.BaseActivity;
import com.alvirix.cloud.app.model.BindPhoneModel;
import com.alvirix.cloud.app.model.SendVerifyCodeModel;
import com.alvirix.cloud.app.utils.CommonUtils;
import com.alvirix.cloud.app.utils.JsonGenericsSerializator;
import com.alvirix.cloud.app.utils.SPUtils;
import com.alvirix.cloud.app.view.Impl.MainActivity;
import com.alvirix.cloud.app.widget.ShadowBtnView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.GenericsCallback;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;

/**
 * “绑定手机”UI类
 */
public class BindPhoneActivity extends BaseActivity implements View.OnClickListener {


    private ImageView mBackToolBarIv;
    private TextView mCancelToolBarTv;
    private EditText mPhoneNumBindPhoneEt;
    private TextView mPhoneNumDetailBindPhoneTv;
    private LinearLayout mPhoneNumBindPhoneLl;
    private EditText mSMSCodeBindPhoneEt;
    private LinearLayout mSMSCodeBindPhoneLl;
    private TextView mCountDownBindPhoneTv;
    private ShadowBtnView mNextBtnBindPhoneSbv;
    /**
     * True when pressing next must request a new SMS code; cleared by the countdown's first tick
     * and set again when the countdown ends, fails or is unsubscribed.
     */
    private boolean isNeedSendCode = true;
    /**
     * Mirrors which step is shown: false for the number step, true for the code step; set only by
     * hideAndShowLayout.
     */
    private boolean isSendSMSCodeView = false;
    /**
     * Number from the previous next press, compared with the current one to drop a running
     * countdown that belongs to another number.
     */
    private String oldMobile;
    /**
     * Number read on the last next press and used by the resend link and by bindPhone, so it is
     * null until next has been pressed once.
     */
    private String mobile;
    /**
     * The running countdown, kept so it can be cancelled on a number change and in onDestroy.
     */
    private Subscription mSubscription;
    /**
     * Value of the "type" extra for the entry that shows back instead of cancel; a missing extra
     * reads as 0, the other entry.
     */
    public static int MINE_FRAGMENT = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initLayoutView() {
        setStatusBarCol(true);
        setStatusBarTextCol(true);
        setContentView(R.layout.activity_bind_phone_num);

    }

    protected void initView() {
        mBackToolBarIv = (ImageView) findViewById(R.id.mBackToolBarIv);
        mCancelToolBarTv = (TextView) findViewById(R.id.mCancelToolBarTv);
        mPhoneNumBindPhoneEt = (EditText) findViewById(R.id.mPhoneNumBindPhoneEt);
        mPhoneNumDetailBindPhoneTv = (TextView)
                findViewById(R.id.mPhoneNumDetailBindPhoneTv);
        mPhoneNumBindPhoneLl = (LinearLayout)
                findViewById(R.id.mPhoneNumBindPhoneLl);
        mSMSCodeBindPhoneEt = (EditText) findViewById(R.id.mSMSCodeBindPhoneEt);
        mSMSCodeBindPhoneLl = (LinearLayout)
                findViewById(R.id.mSMSCodeBindPhoneLl);
        mCountDownBindPhoneTv = (TextView)
                findViewById(R.id.mCountDownBindPhoneTv);
        mNextBtnBindPhoneSbv = (ShadowBtnView)
                findViewById(R.id.mNextBtnBindPhoneSbv);
        mNextBtnBindPhoneSbv.setOnClickListener(this);
        mBackToolBarIv.setOnClickListener(this);
        mCancelToolBarTv.setOnClickListener(this);
        mPhoneNumDetailBindPhoneTv.setOnClickListener(this);
        mCountDownBindPhoneTv.setOnClickListener(this);
        // Each watcher is added once here; both drive the same next button, and hideAndShowLayout
        // resets that button on every step switch.
        setNextBtnEnable();
        setBindBtnEnable();

    }

    @Override
    protected void initData() {
        // The number step is shown first; for the mine entry the toolbar is then switched to back
        // and next starts disabled, overriding what hideAndShowLayout(0) set.
        hideAndShowLayout(0);
        if (getIntent().getIntExtra("type", 0) == MINE_FRAGMENT) {
            mCancelToolBarTv.setVisibility(View.GONE);
            mBackToolBarIv.setVisibility(View.VISIBLE);
            mNextBtnBindPhoneSbv.setButtonEnable(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mCountDownBindPhoneTv:
                getSecurityCode(mobile);
                break;
            case R.id.mBackToolBarIv:
                // Back closes the screen only for the mine entry on the number step; from the code
                // step it always returns to the number step.
                if (getIntent().getIntExtra("type", 0) == MINE_FRAGMENT && mPhoneNumBindPhoneLl.getVisibility() == View.VISIBLE) {
                    finish();
                } else {
                    hideAndShowLayout(0);
                }
                break;
            case R.id.mCancelToolBarTv:
                jump2MainActivity();
                break;
            case R.id.mNextBtnBindPhoneSbv:
                // The same button means next on the number step and bind on the code step.
                if (isSendSMSCodeView) {
                    bindPhone(mobile);
                    showLoadingDialog(true);
                } else {
                    executeNextButton();
                }
                break;
        }
    }

    private void executeNextButton() {
        mobile = mPhoneNumBindPhoneEt.getText().toString();
        // Unsubscribing fires doOnUnsubscribe, which sets isNeedSendCode back to true, so a
        // changed number gets a fresh code; with an unchanged number and a countdown still
        // running, no request is sent.
        if (!TextUtils.equals(oldMobile, mobile)) {
            if (mSubscription != null) {
                mSubscription.unsubscribe();
            }
        }
        if (isNeedSendCode) {
            getSecurityCode(mobile);
        } else {
            // The countdown still runs for this number, so the code already sent is reused and
            // only the view changes.
            hideAndShowLayout(1);
        }
        oldMobile = mobile;
    }

    /*开启获取验证码倒计时*/
    private void startCountDown() {
        // Emits 0 at once and then one value each second, limited to 60 values, so the text runs
        // from 59 down to 00 over about a minute.
        mSubscription = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(60)
                //倒序数据
                .map(new Func1<Long, String>() {
                    @Override
                    public String call(Long second) {
                        // Counts down and pads to two digits: tick 0 gives "59", tick 50 gives "9"
                        // padded to "09", tick 59 gives "00".
                        String strTime = String.valueOf(59 - second);
                        if (strTime.length() < 2) {
                            strTime = "0".concat(strTime);
                        }
                        return strTime;
                    }
                })
                .doOnSubscribe(new Action0() {
                    /*设置点击无效*/
                    @Override
                    public void call() {
                        // The resend link stays disabled while the countdown is subscribed, so it
                        // cannot start a second request mid-countdown.
                        mCountDownBindPhoneTv.setEnabled(false);
                    }
                }).doOnUnsubscribe(new Action0() {
                    /*在结束时恢复默认数据*/
                    @Override
                    public void call() {
                        // Runs on unsubscribe, as on a number change or in onDestroy, and restores
                        // the resend link so a new code can be requested.
                        mCountDownBindPhoneTv.setEnabled(true);
                        mCountDownBindPhoneTv.setText("重新获取");
                        isNeedSendCode = true;
                    }
                })
                //UI线程
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        // Normal end after the 60th tick: the link shows the resend text again and
                        // next will request a new code.
                        mCountDownBindPhoneTv.setText("重新获取");
                        mCountDownBindPhoneTv.setEnabled(true);
                        isNeedSendCode = true;
                    }

                    @Override
                    public void onError(Throwable e) {
                        showToast("验证码获取错误,请稍后重试");
                        mCountDownBindPhoneTv.setText("重新获取");
                        mCountDownBindPhoneTv.setEnabled(true);
                        isNeedSendCode = true;
                    }

                    @Override
                    public void onNext(String s) {
                        // The first tick marks the code as sent, so next on an unchanged number
                        // skips a new request until the countdown ends.
                        if (isNeedSendCode) {
                            isNeedSendCode = false;
                        }
                        mCountDownBindPhoneTv.setText(s + "s");
                    }
                });
    }

    /*绑定手机*/
    private void bindPhone(final String mobile) {
        showLoadingDialog(true);
        // Posts the stored token, the number read on the last next press and the code typed on the
        // code step.
        OkHttpUtils.post()
                .url("https://api.service.example/passport/v3/passport.mobile.bind")
                .addParams("token", SPUtils.getShareString("token"))
                .addParams("mobile", mobile)
                .addParams("code", mSMSCodeBindPhoneEt.getText().toString())
                .build()
                .execute(new GenericsCallback<BindPhoneModel>
                        (new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showLoadingDialog(false);
                        showToast("网络错误,稍后重试");
                        if (e != null) {
                            Log.d(TAG, "onError: " + e.toString());
                        }
                    }

                    @Override
                    public void onResponse(BindPhoneModel response, int id) {
                        Log.d("==dev", response + " >>onResponse--<< ");
                        showLoadingDialog(false);
                        // A null response leaves the dialog closed and shows no message.
                        if (response != null) {
                            if (response.isSuccess()) {
                                // Stores the number masked between the first three and the last
                                // four characters, assuming at least 7 characters: "13812345678"
                                // becomes "138****5678".
                                SPUtils.setShareString("user_mobile", mobile.substring(0, 3) + "****" + mobile.substring(7));
                                jump2MainActivity();
                            } else {
                                // Shows the server's error message and stays on the code step so
                                // the user can correct the code and retry.
                                showToast(response.getError().getMessage());
                            }
                        }
                    }



                });

    }

    /*获取验证码*/
    private void getSecurityCode(final String mobile) {

        showLoadingDialog(true);
        // Requests an SMS code of type BIND for the given number, sent with the stored token.
        OkHttpUtils.post()
                .url("https://api.service.example/passport/v3/passport.sms.send")
                .addParams("token", SPUtils.getShareString("token"))
                .addParams("mobile", mobile)
                .addParams("type", "BIND")
                .build()
                .execute(new GenericsCallback<SendVerifyCodeModel>(new
                                                                           JsonGenericsSerializator()) {
                             @Override
                             public void onError(Call call, Exception e, int id) {
                                 showToast("网络出错");
                                 showLoadingDialog(false);

                             }

                             @Override
                             public void onResponse(SendVerifyCodeModel response, int id) {
                                 showLoadingDialog(false);
                                 if (response != null) {
                                     if (response.isSuccess()) {
                                         // The code step appears only after the server accepts the
                                         // request, and the countdown starts at that moment.
                                         hideAndShowLayout(1);
                                         startCountDown();
                                     } else {
                                         showToast("网络出错");
                                     }

                                 } else {
                                     showToast("网络出错");
                                 }

                             }
                         }
                );
    }

    /*跳转首页*/
    private void jump2MainActivity() {

        startActivity(new Intent(this, MainActivity.class));
        // finish removes this screen so back from the main screen does not return here.
        finish();
    }

    /*切换布局*/
    public void hideAndShowLayout(int id) {
        // Any id other than 0 counts as the code step for isSendSMSCodeView, but only 0 and 1
        // change the views.
        isSendSMSCodeView = id != 0;
        if (id == 0) {
            mPhoneNumBindPhoneLl.setVisibility(View.VISIBLE);
            // For the mine entry, initData already set the toolbar, so it is left alone here.
            // Otherwise the phone step offers cancel (to the main page) in place of back.
            if (getIntent().getIntExtra("type", 0) != MINE_FRAGMENT) {
                mCancelToolBarTv.setVisibility(View.VISIBLE);
                mBackToolBarIv.setVisibility(View.GONE);
            }
            mSMSCodeBindPhoneLl.setVisibility(View.GONE);
            mNextBtnBindPhoneSbv.setShadowBtnText("下一步");
            // Next is disabled and then re-enabled for any non-empty number; the mobile-format
            // check runs only in the watcher on the next edit.
            mNextBtnBindPhoneSbv.setButtonEnable(false);
            mPhoneNumDetailBindPhoneTv.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(mPhoneNumBindPhoneEt.getText())) {
                mNextBtnBindPhoneSbv.setButtonEnable(true);
            }
        } else if (1 == id) {
            mCancelToolBarTv.setVisibility(View.GONE);
            mPhoneNumBindPhoneLl.setVisibility(View.GONE);
            mPhoneNumDetailBindPhoneTv.setVisibility(View.INVISIBLE);
            mBackToolBarIv.setVisibility(View.VISIBLE);
            mSMSCodeBindPhoneLl.setVisibility(View.VISIBLE);
            mNextBtnBindPhoneSbv.setShadowBtnText("绑定");
            mNextBtnBindPhoneSbv.setButtonEnable(false);
            // A code already typed keeps bind enabled when returning to this step; otherwise bind
            // waits for exactly 6 characters.
            if (mSMSCodeBindPhoneEt.length() == 6) {
                mNextBtnBindPhoneSbv.setButtonEnable(true);
            }
        }
    }

    /*控制绑定手机布局−−−−>>下一步按钮的状态*/
    private void setNextBtnEnable() {
        mPhoneNumBindPhoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit and enables next only while the text passes
                // CommonUtils.isMobileNum.
                if (mPhoneNumBindPhoneEt.getText() != null
                        && CommonUtils.isMobileNum(mPhoneNumBindPhoneEt.getText().toString())) {
                    mNextBtnBindPhoneSbv.setButtonEnable(true);
                } else {
                    mNextBtnBindPhoneSbv.setButtonEnable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /*控制绑定手机布局−−−−>>绑定按钮的状态*/
    private void setBindBtnEnable() {
        mSMSCodeBindPhoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Bind is enabled only at exactly 6 characters, so 5 or 7 characters disable it.
                if (mSMSCodeBindPhoneEt.getText() != null
                        && 6 == mSMSCodeBindPhoneEt.getText().toString().length()) {
                    mNextBtnBindPhoneSbv.setButtonEnable(true);
                } else {
                    mNextBtnBindPhoneSbv.setButtonEnable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a running countdown so it stops updating views after the screen is destroyed.
        if (mSubscription != null) {
            if (!mSubscription.isUnsubscribed()) {
                mSubscription.unsubscribe();
            }
        }
    }


}
