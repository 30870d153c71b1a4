/*
 * Offers two ways out of the login-problem screen: back finishes the hosting activity, and the
 * SMS-code entry tells mOnFragNextClickListener to start that flow. onViewCreated also recolors
 * part of the detail text.
 */
package com.alvirix.cloud.app.login.DynamicLogin;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvirix.cloud.app.R;
import com.alvirix.cloud.app.base.BaseFragment;

public class LoginHasProblemFragment extends BaseFragment implements View.OnClickListener {


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dynamic_login_has_problem, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        view.findViewById(R.id.mBackChooseRoleTv).setOnClickListener(this);
        view.findViewById(R.id.mSmsVerifyCodeLoginRl).setOnClickListener(this);
        TextView mDetailLoginHasProblemDynamicLoginTv = view.findViewById(R.id.mDetailLoginHasProblemDynamicLoginTv);
        SpannableStringBuilder colorText = new SpannableStringBuilder(mDetailLoginHasProblemDynamicLoginTv.getText().toString());
        // Colors the characters at indices 5 through 13 (the end index 14 is exclusive) in
        // colPrimary. The layout text must be at least 14 characters long, or setSpan throws
        // IndexOutOfBoundsException. INCLUSIVE_INCLUSIVE lets text inserted at either edge take
        // the color too.
        colorText.setSpan(new ForegroundColorSpan(getActivity().getResources()
                        .getColor(R.color.colPrimary)), 5, 14,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mDetailLoginHasProblemDynamicLoginTv.setText(colorText);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mBackChooseRoleTv:
                // Unlike the other steps, back here ends the activity directly instead of going
                // through the listener.
                getActivity().finish();
                break;
            case R.id.mSmsVerifyCodeLoginRl:
                if (mOnFragNextClickListener != null) {
                    mOnFragNextClickListener.onLoginHasProblemBtnClick();
                }
                break;
        }
    }
}
