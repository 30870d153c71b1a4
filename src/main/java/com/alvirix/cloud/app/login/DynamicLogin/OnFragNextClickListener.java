/*
 * Callbacks through which the login-step fragments report back, next, resend and submit actions to
 * whatever object they hold as mOnFragNextClickListener.
 */
package com.alvirix.cloud.app.login.DynamicLogin;

public interface OnFragNextClickListener {

    void onVerifyCodeBackClick();

    void onVerifyCodeNextClick(String verifyCode);

    void onInputPhoneNumBackClick();

    void onInputPhoneSendVerifyCode(String phoneNum);

    void onResendVerifyCodeClick();

    void onLoginHasProblemBtnClick();

    void onResetPwdBtnClick(String pwd);

    void onResetPwdBackClick();
}
