/*
 * Collects a phone number for SMS-code login and turns the next button on only while
 * CommonUtils.isMobileNum accepts the typed text. onViewCreated binds the views and then installs
 * the text watcher through init. Tapping next shows the formatted number in a confirmation dialog,
 * and confirming passes the raw digits to mOnFragNextClickListener. Back is passed to the same
 * listener.
 */
package com.alvirix.cloud.app.login.DynamicLogin;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alvirix.cloud.app.R;
import com.alvirix.cloud.app.base.BaseFragment;
import com.alvirix.cloud.app.utils.CommonUtils;
import com.alvirix.cloud.app.widget.CommonDialog;

public class InputPhoneNumFragment extends BaseFragment implements View.OnClickListener {

    private EditText mInputPhoneNumDynamicLoginEt;
    /**
     * Two views act as one next button: the unchecked view stands for invalid input, and the
     * checked view is the only one given a click listener.
     */
    private TextView mUnCheckNextInputPhoneDynamicLoginTv, mCheckNextInputPhoneDynamicLoginTv;
    private String firstPhoneNum;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dynamic_login_input_phone, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        view.findViewById(R.id.mBackInputPhoneDynamicLoginTv).setOnClickListener(this);
        mInputPhoneNumDynamicLoginEt = view.findViewById(R.id.mInputPhoneNumDynamicLoginEt);
        mUnCheckNextInputPhoneDynamicLoginTv = view.findViewById(R.id.mUnCheckNextInputPhoneDynamicLoginTv);
        mCheckNextInputPhoneDynamicLoginTv = view.findViewById(R.id.mCheckNextInputPhoneDynamicLoginTv);
        mCheckNextInputPhoneDynamicLoginTv.setOnClickListener(this);
        // init runs after the views are bound because initEvent attaches its watcher to
        // mInputPhoneNumDynamicLoginEt.
        init();
    }

    private void init() {
        initData();
        initEvent();
    }

    private void initData() {

    }


    private void initEvent() {
        mInputPhoneNumDynamicLoginEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Re-tests the whole field on every change rather than the changed range, so
                // pasting or deleting ends in the same state as typing. The two showHideView calls
                // pass the pair of views in opposite order.
                if (CommonUtils.isMobileNum(mInputPhoneNumDynamicLoginEt.getText().toString())) {
                    showHideView(mCheckNextInputPhoneDynamicLoginTv, mUnCheckNextInputPhoneDynamicLoginTv);
                } else {
                    showHideView(mUnCheckNextInputPhoneDynamicLoginTv, mCheckNextInputPhoneDynamicLoginTv);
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
                    mOnFragNextClickListener.onInputPhoneNumBackClick();
                }
                break;
            case R.id.mCheckNextInputPhoneDynamicLoginTv:
                String phoneNum = mInputPhoneNumDynamicLoginEt.getText().toString();
                // Splits the digits 3-4-rest behind a +86 prefix, for example 12345678901 becomes
                // "+86 123 4567 8901". substring(3, 7) needs at least seven characters, so this
                // path is reached only through the checked view, which is shown for numbers
                // isMobileNum accepts.
                String formatPhoneNum = "+86 " + phoneNum.substring(0, 3) + " " + phoneNum.substring(3, 7) + " " +
                        phoneNum.substring(7);
                final CommonDialog commonDialog = new CommonDialog(getActivity(), 0);
                commonDialog.setTitle("确认手机号码");
                commonDialog.setContent("我们将发送验证码短信到这个号码:\n" + formatPhoneNum);
                // Confirm passes the unformatted phoneNum, not the display string, to the
                // listener. Cancel only dismisses the dialog.
                commonDialog.setCallBack(new CommonDialog.CallBack() {
                    @Override
                    public void confirm() {
                        if (mOnFragNextClickListener != null) {
                            mOnFragNextClickListener.onInputPhoneSendVerifyCode(phoneNum);
                        }

                    }

                    @Override
                    public void cancel() {
                        commonDialog.dismiss();
                    }
                });
                commonDialog.show();
                break;
        }
    }
}
