/*
 * Takes a six-character SMS verification code and runs a resend countdown. The countdown is an
 * RxJava interval held in mSubscription. It starts when the view is created, restarts when the
 * fragment is shown again with DynamicLoginActivity.hasChangedPhoneNum set, and starts again on
 * resend, switching between the waiting label and the resend view. Next, back and resend actions
 * go to mOnFragNextClickListener, and a running countdown is cancelled in onDestroy.
 */
package com.alvirix.cloud.app.login.DynamicLogin;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alvirix.cloud.app.R;
import com.alvirix.cloud.app.base.BaseFragment;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;

public class InputVerifyCodeFragment extends BaseFragment implements View.OnClickListener {

    private EditText mInputVerifyCodeDynamicLoginEt;
    private TextView mResendVerifyCodeLoginTv, mWaitCountDownVerifyCodeLoginTv,
            mUnCheckNextVerifyCodeDynamicLoginTv, mCheckNextVerifyCodeDynamicLoginTv;
    /**
     * Holds the current countdown. Each startCountDown call replaces it, and it is unsubscribed on
     * completion, on error, when shown again with a changed number, or on destroy.
     */
    private Subscription mSubscription;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dynamic_login_verify_code, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The back view is looked up by the same id name used in the phone-number layout, and
        // onClick switches on that id.
        view.findViewById(R.id.mBackInputPhoneDynamicLoginTv).setOnClickListener(this);
        mInputVerifyCodeDynamicLoginEt = view.findViewById(R.id.mInputVerifyCodeDynamicLoginEt);
        mResendVerifyCodeLoginTv = view.findViewById(R.id.mResendVerifyCodeLoginTv);
        mWaitCountDownVerifyCodeLoginTv = view.findViewById(R.id.mWaitCountDownVerifyCodeLoginTv);
        mUnCheckNextVerifyCodeDynamicLoginTv = view.findViewById(R.id.mUnCheckNextVerifyCodeDynamicLoginTv);
        mCheckNextVerifyCodeDynamicLoginTv = view.findViewById(R.id.mCheckNextVerifyCodeDynamicLoginTv);
        mResendVerifyCodeLoginTv.setOnClickListener(this);
        mCheckNextVerifyCodeDynamicLoginTv.setOnClickListener(this);
        init();
    }

    private void init() {
        initView();
        initData();
        initEvent();
    }

    private void initView() {

    }

    /**
     * Counting begins as soon as the view is created, before any resend.
     */
    private void initData() {
        startCountDown();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Only a change from hidden to shown, with the static hasChangedPhoneNum flag set,
        // restarts the timer. The old subscription is cancelled first so that its interval stops
        // before a new one begins.
        if (!hidden && DynamicLoginActivity.hasChangedPhoneNum) {
            if (mSubscription != null) {
                mSubscription.unsubscribe();
            }
            startCountDown();
        }
    }

    private void initEvent() {
        mInputVerifyCodeDynamicLoginEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Exactly 6 characters selects the checked next view; 5 or 7 fall back to the
                // unchecked one.
                if (mInputVerifyCodeDynamicLoginEt.getText().length() == 6) {//6位验证码
                    showHideView(mCheckNextVerifyCodeDynamicLoginTv, mUnCheckNextVerifyCodeDynamicLoginTv);
                } else {
                    showHideView(mUnCheckNextVerifyCodeDynamicLoginTv, mCheckNextVerifyCodeDynamicLoginTv);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mBackInputPhoneDynamicLoginTv:
                if (mOnFragNextClickListener != null) {
                    mOnFragNextClickListener.onVerifyCodeBackClick();
                }
                break;
            case R.id.mCheckNextVerifyCodeDynamicLoginTv:
                if (mOnFragNextClickListener != null) {
                    mOnFragNextClickListener.onVerifyCodeNextClick(mInputVerifyCodeDynamicLoginEt.getText().toString());
                }
                break;
            case R.id.mResendVerifyCodeLoginTv:
                // The resend view becomes visible only after a countdown ends or is cancelled, so
                // a new count starts here before the listener asks for another code.
                startCountDown();
                if (mOnFragNextClickListener != null) {
                    mOnFragNextClickListener.onResendVerifyCodeClick();
                }
                break;
        }
    }

    private void startCountDown() {
        // interval(0, 1s) emits 0 at once and then once a second, and take(60) stops after the
        // value 59, so 60 labels span about 59 seconds.
        mSubscription = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(60).map(new Func1<Long, String>() {
                    @Override
                    public String call(Long second) {
                        // Turns the tick into the remaining seconds: tick 0 gives "59", tick 55
                        // gives "4", padded to "04", and tick 59 gives "00".
                        String strTime = String.valueOf(59 - second);
                        if (strTime.length() < 2) {
                            strTime = "0".concat(strTime);
                        }
                        return strTime;
                    }
                })
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        mWaitCountDownVerifyCodeLoginTv.setVisibility(View.VISIBLE);
                        mResendVerifyCodeLoginTv.setVisibility(View.GONE);
                    }
                })
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        mResendVerifyCodeLoginTv.setVisibility(View.VISIBLE);
                        mWaitCountDownVerifyCodeLoginTv.setVisibility(View.GONE);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {

                    @Override
                    public void onCompleted() {
                        // Resets the shared savePhoneNum when the count runs out, and swaps the
                        // views here directly as well as unsubscribing.
                        DynamicLoginActivity.savePhoneNum = "";//倒计时完成了
                        mResendVerifyCodeLoginTv.setVisibility(View.VISIBLE);
                        mWaitCountDownVerifyCodeLoginTv.setVisibility(View.GONE);
                        mSubscription.unsubscribe();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The toast reports that getting the code failed and asks the user to
                        // retry later; the subscription is then released.
                        showToast("验证码获取错误,请稍后重试");
                        mSubscription.unsubscribe();
                    }

                    @Override
                    public void onNext(String s) {
                        mWaitCountDownVerifyCodeLoginTv.setText("已发送( " + s + " )");
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a running count so it no longer updates this fragment's views after destruction.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
