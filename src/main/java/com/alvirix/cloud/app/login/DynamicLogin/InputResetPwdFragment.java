/*
 * Collects a new password twice and submits it after local checks. Both fields call one routine,
 * checkEditText, which switches the commit button between its unchecked and checked views by
 * length alone. The click handler then requires the two entries to match and
 * CommonUtils.isCorrectPwd to accept them before it passes the password to
 * mOnFragNextClickListener. Back goes to the same listener.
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
import com.alvirix.cloud.app.utils.CommonUtils;

public class InputResetPwdFragment extends BaseFragment implements View.OnClickListener {

    private EditText mPwdResetPwdDynamicLoginEt, mAgainPwdResetPwdDynamicLoginEt;
    /**
     * This pair is toggled by changeButtomStatus; only the checked view receives clicks.
     */
    private TextView mUnCheckCommitResetPwdDynamicLoginTv, mCheckCommitResetPwdDynamicLoginTv;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dynamic_login_reset_pwd, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        view.findViewById(R.id.mBackResetPwdDynamicLoginTv).setOnClickListener(this);
        mPwdResetPwdDynamicLoginEt = view.findViewById(R.id.mPwdResetPwdDynamicLoginEt);
        mAgainPwdResetPwdDynamicLoginEt = view.findViewById(R.id.mAgainPwdResetPwdDynamicLoginEt);
        mUnCheckCommitResetPwdDynamicLoginTv = view.findViewById(R.id.mUnCheckCommitResetPwdDynamicLoginTv);
        mCheckCommitResetPwdDynamicLoginTv = view.findViewById(R.id.mCheckCommitResetPwdDynamicLoginTv);
        mCheckCommitResetPwdDynamicLoginTv.setOnClickListener(this);
        init();
    }

    private void init() {
        initView();
        initData();
        initEvent();
    }

    private void initView() {

    }

    private void initData() {

    }

    private void initEvent() {
        // Both watchers call the same check, so editing either field re-evaluates the pair.
        mPwdResetPwdDynamicLoginEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkEditText();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mAgainPwdResetPwdDynamicLoginEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkEditText();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Enables commit once the first field has at least 8 characters and the confirmation is at
     * least as long. For example, 8 and 7 characters keep it off, while 8 and 8 turn it on even if
     * the texts differ, which leaves content checks to onClick.
     */
    private void checkEditText() {
        if (mPwdResetPwdDynamicLoginEt.length() >= 8 &&
                mAgainPwdResetPwdDynamicLoginEt.length() >= mPwdResetPwdDynamicLoginEt.length()) {
            changeButtomStatus(mUnCheckCommitResetPwdDynamicLoginTv, mCheckCommitResetPwdDynamicLoginTv, true);
        } else {
            changeButtomStatus(mUnCheckCommitResetPwdDynamicLoginTv, mCheckCommitResetPwdDynamicLoginTv, false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mBackResetPwdDynamicLoginTv:
                if (mOnFragNextClickListener != null) {
                    mOnFragNextClickListener.onResetPwdBackClick();
                }
                break;
            case R.id.mCheckCommitResetPwdDynamicLoginTv:
                // The mismatch test runs before the format rule, so two different entries get the
                // mismatch toast even when neither would pass isCorrectPwd. Each failed check
                // returns without notifying the listener.
                if (!mPwdResetPwdDynamicLoginEt.getText().toString()
                        .equals(mAgainPwdResetPwdDynamicLoginEt.getText().toString())) {
                    showToast("两次密码输入不一致");
                    return;
                }
                if (!CommonUtils.isCorrectPwd(mPwdResetPwdDynamicLoginEt.getText().toString())) {
                    // The toast states the rule as 8 to 32 letters, digits or symbols with no
                    // spaces.
                    showToast("新密码为8~32位字母数字或符号组合，无空格");
                    return;
                }
                if (mOnFragNextClickListener != null) {
                    // Only the first field is sent; its equality with the second was checked
                    // above.
                    mOnFragNextClickListener.onResetPwdBtnClick(mPwdResetPwdDynamicLoginEt.getText().toString());
                }
                break;
        }
    }
}
