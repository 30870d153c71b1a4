/*
 * Runs the reset-password flow as four fragments swapped in one container: a problem screen, phone
 * entry, code entry and new-password entry. Each fragment reports its clicks back through
 * OnFragNextClickListener. The activity then either swaps which fragment is visible or calls the
 * server. A reset sends an SMS code for the phone, checks that code against the number it was sent
 * to, then submits the new password. After a successful reset it logs the user back in through a
 * chain of requests, all carrying the stored token: the role list, then the role login, then the
 * profile. The chain ends on role selection, the phone-binding screen or the main screen.
 * mCurrentPhoneNum and the static savePhoneNum carry the phone number between these steps.
 */
package com.alvirix.cloud.app.login.DynamicLogin;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alvirix.cloud.app.R;
import com.alvirix.cloud.app.base.BaseActivity;
import com.alvirix.cloud.app.constant.UrlConstant;
import com.alvirix.cloud.app.login.BindPhoneActivity;
import com.alvirix.cloud.app.login.SwitchAccountActivity;
import com.alvirix.cloud.app.model.CheckVerifyCodeModel;
import com.alvirix.cloud.app.model.ResetPwdModel;
import com.alvirix.cloud.app.model.RoleLoginModel;
import com.alvirix.cloud.app.model.RolesListModel;
import com.alvirix.cloud.app.model.SendSmsVerifyCodeModel;
import com.alvirix.cloud.app.model.UserProfileModel;
import com.alvirix.cloud.app.model.bean.RolesBean;
import com.alvirix.cloud.app.model.bean.UserProfileBean;
import com.alvirix.cloud.app.utils.JsonGenericsSerializator;
import com.alvirix.cloud.app.utils.SPUtils;
import com.alvirix.cloud.app.view.Impl.MainActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.GenericsCallback;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * 重置密码页
 */
public class DynamicLoginActivity extends BaseActivity implements OnFragNextClickListener {
    /**
     * Each fragment is created on first need and then reused. It is hidden and shown in the one
     * container rather than replaced.
     */
    private LoginHasProblemFragment mLoginHasProblemFragment;
    private InputPhoneNumFragment mInputPhoneNumFragment;
    private InputVerifyCodeFragment mInputVerifyCodeFragment;
    private InputResetPwdFragment mInputResetPwdFragment;
    /**
     * The number the last send request went to. checkVerifyCode sends it as the contact, and a
     * resend, which passes null, keeps it.
     */
    private String mCurrentPhoneNum;
    /**
     * The last number a code was sent for, or is being sent for. Every failed send resets it to
     * "", so the next submit of that number sends again. It is static, so each new screen
     * clears it.
     */
    public static String savePhoneNum = "";
    /**
     * Set on each phone submit to whether the number differs from savePhoneNum.
     */
    public static boolean hasChangedPhoneNum = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A code sent from an earlier screen is not this one's: its number is not known here.
        savePhoneNum = "";
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initLayoutView() {
        setStatusBarCol(true);
        setContentView(R.layout.activity_dynamic_login);
    }

    @Override
    protected void initView() {
        setDefaultFragment();
    }

    /**
     * The first screen is added without a back-stack entry, so a back press here finds an empty
     * stack and leaves the activity.
     */
    private void setDefaultFragment() {
        mLoginHasProblemFragment = new LoginHasProblemFragment();
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.mFragmentContainerDynamicLoginFl, mLoginHasProblemFragment, "LOGIN_PROBLEM");
        ft.commit();
        mLoginHasProblemFragment.setOnFragNextClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onLoginHasProblemBtnClick() {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (mInputPhoneNumFragment == null) {
            mInputPhoneNumFragment = new InputPhoneNumFragment();
            ft.add(R.id.mFragmentContainerDynamicLoginFl, mInputPhoneNumFragment, "INPUT_PHONE");
            mInputPhoneNumFragment.setOnFragNextClickListener(this);
        }
        ft.hide(mLoginHasProblemFragment);
        ft.show(mInputPhoneNumFragment);
        ft.addToBackStack(null);
        ft.commit();
    }

    @Override
    public void onInputPhoneSendVerifyCode(String phoneNum) {
        // Example: on a new screen savePhoneNum is "", so submitting number N sends a code.
        // Submitting N again with no failed send in between skips the send and only shows the code
        // page.
        hasChangedPhoneNum = !TextUtils.equals(savePhoneNum, phoneNum);
        if (hasChangedPhoneNum) {
            // The code page is shown only after this send succeeds, inside the send callback.
            sendVerifyCode(phoneNum);
        } else {
            FragmentManager fm = getFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            if (mInputVerifyCodeFragment == null) {
                mInputVerifyCodeFragment = new InputVerifyCodeFragment();
                ft.add(R.id.mFragmentContainerDynamicLoginFl, mInputVerifyCodeFragment, "INPUT_CODE");
                mInputVerifyCodeFragment.setOnFragNextClickListener(this);
            }
            ft.hide(mInputPhoneNumFragment);
            ft.show(mInputVerifyCodeFragment);
            ft.addToBackStack(null);
            ft.commit();
        }
        // Stored as soon as the request is started, before any reply. A second tap with the same
        // number before the reply therefore counts as unchanged and does not send again.
        savePhoneNum = phoneNum;
    }

    /**
     * 点击验证码的返回按钮时
     */

    @Override
    public void onVerifyCodeBackClick() {
        // Unlike the forward steps, this swap is not added to the back stack; the earlier forward
        // entry stays on it.
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (mInputPhoneNumFragment == null) {
            mInputPhoneNumFragment = new InputPhoneNumFragment();
            ft.add(R.id.mFragmentContainerDynamicLoginFl, mInputPhoneNumFragment, "INPUT_PHONE");
            mInputPhoneNumFragment.setOnFragNextClickListener(this);
        }
        ft.hide(mInputVerifyCodeFragment);
        ft.show(mInputPhoneNumFragment);
        ft.commit();
    }

    @Override
    public void onResendVerifyCodeClick() {
        // Null makes sendVerifyCode reuse mCurrentPhoneNum; savePhoneNum is left as it is.
        sendVerifyCode(null);
    }

    @Override
    public void onVerifyCodeNextClick(String verifyCode) {
        checkVerifyCode(verifyCode);
    }

    @Override
    public void onResetPwdBackClick() {
        // Same pattern as the code page's back button: it swaps back without adding a back-stack
        // entry.
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (mInputVerifyCodeFragment == null) {
            mInputVerifyCodeFragment = new InputVerifyCodeFragment();
            ft.add(R.id.mFragmentContainerDynamicLoginFl, mInputVerifyCodeFragment, "INPUT_CODE");
            mInputVerifyCodeFragment.setOnFragNextClickListener(this);
        }
        ft.hide(mInputResetPwdFragment);
        ft.show(mInputVerifyCodeFragment);
        ft.commit();
    }

    /**
     * Checks the code for mCurrentPhoneNum with type RESET_PASSWORD. Only a success moves on to
     * the new-password page. A null reply gets the network toast, and a refused one shows the
     * server's message.
     */
    private void checkVerifyCode(String verifyCode) {
        OkHttpUtils.get().url(UrlConstant.USER_CHECK_VERIFYCODE)
                .addParams("token", SPUtils.getShareString("token"))
                .addParams("contact", mCurrentPhoneNum)
                .addParams("code", verifyCode)
                .addParams("type", "RESET_PASSWORD")
                .build().execute(new GenericsCallback<CheckVerifyCodeModel>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                showToast("网络错误,稍后重试");
                if (UrlConstant.DEBUG)
                    Log.d(TAG, "onError: " + e.toString());
            }

            @Override
            public void onResponse(CheckVerifyCodeModel response, int id) {
                if (response != null && response.isSuccess()) {
                    FragmentManager fm = getFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    if (mInputResetPwdFragment == null) {
                        mInputResetPwdFragment = new InputResetPwdFragment();
                        ft.add(R.id.mFragmentContainerDynamicLoginFl, mInputResetPwdFragment, "RESET_PWD");
                        mInputResetPwdFragment.setOnFragNextClickListener(DynamicLoginActivity.this);
                    }
                    ft.hide(mInputVerifyCodeFragment);
                    ft.show(mInputResetPwdFragment);
                    ft.addToBackStack(null);
                    ft.commit();
                } else if (response == null) {
                    showToast("网络错误,稍后重试");
                } else {
                    showToast(response.getError().getMessage());
                }
            }
        });
    }

    @Override
    public void onResetPwdBtnClick(String newPwd) {
        commitResetPwd(newPwd);
    }

    /**
     * 输入手机号页面的返回按钮的点击事件
     */
    @Override
    public void onInputPhoneNumBackClick() {
        // Returns to the problem screen by hide/show only, again without a back-stack entry.
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (mLoginHasProblemFragment == null) {
            mLoginHasProblemFragment = new LoginHasProblemFragment();
            ft.add(R.id.mFragmentContainerDynamicLoginFl, mLoginHasProblemFragment, "LOGIN_PROBLEM");
            mLoginHasProblemFragment.setOnFragNextClickListener(this);
        }
        ft.hide(mInputPhoneNumFragment);
        ft.show(mLoginHasProblemFragment);
        ft.commit();
    }

    /**
     * The reset request carries only the token and the new password. On success the user is logged
     * back in through getUserRoleList.
     */
    private void commitResetPwd(String newPwd) {
        OkHttpUtils.get().url(UrlConstant.USER_RESET_PWD)
                .addParams("token", SPUtils.getShareString("token"))
                .addParams("password", newPwd)
                .build().execute(new GenericsCallback<ResetPwdModel>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                showToast("网络错误,稍后重试");
                if (UrlConstant.DEBUG)
                    Log.d("==sam", e.toString() + " >>onError--<< ");
            }

            @Override
            public void onResponse(ResetPwdModel response, int id) {
                if (response == null) {
                    showToast("网络错误,稍后重试");
                } else {
                    if (response.isSuccess()) {
                        showToast("重置密码成功");//重置成功之后重新登录
                        getUserRoleList();
                    } else {
                        showToast(response.getError().getMessage());
                    }
                }
            }
        });

    }

    /**
     * Lists the roles for the stored token. More than one role opens SwitchAccountActivity with
     * frontPage 1 and the index to highlight, and exactly one role is logged in directly. A null
     * or empty list, or a failed call, leaves the user on this screen.
     */
    private void getUserRoleList() {
        OkHttpUtils.post().url("https://api.service.example/passport/v3/passport.users.get")
                .addParams("token", SPUtils.getShareString("token"))
                .build().execute(new GenericsCallback<RolesListModel>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (UrlConstant.DEBUG)
                    Log.d("==sam", e.toString() + " >>onError--<< ");
            }

            @Override
            public void onResponse(RolesListModel response, int id) {
                if (response != null) {
                    if (response.isSuccess()) {
                        final ArrayList<RolesBean> roles = response.getRoles();
                        if (roles != null && !roles.isEmpty()) {
                            if (roles.size() > 1) {
                                //如果多个角色进入角色选择页
                                Intent intent = new Intent();
                                intent.putExtra("roleList", roles);
                                intent.putExtra("frontPage", 1);
                                intent.putExtra("highLightIndex", response.getIndex());
                                startActivity(SwitchAccountActivity.class, intent, true);
                            } else {
                                // The flag is stored before the login request, so it stays set
                                // even if that login fails.
                                SPUtils.setShareBoolean("is_single_role", true);
                                //如果只有一个角色,将直接按照其角色身份登录
                                confirmUserRole(roles.get(0));
                            }
                        }
                    } else {
                        showToast(response.getError().getMessage());
                    }
                }
            }
        });
    }

    /**
     * The role's org, role and detail go to shared preferences before the login call, so they hold
     * this role even when the call fails. The server selects the role by its index.
     */
    private void confirmUserRole(final RolesBean rolesBean) {
        SPUtils.setShareString("role_org", rolesBean.getOrg());
        SPUtils.setShareString("user_role", rolesBean.getRole());
        SPUtils.setShareString("user_role_detail", rolesBean.getRoleDetail());
        OkHttpUtils.post().url("https://api.service.example/passport/v3/passport.user.login")
                .addParams("token", SPUtils.getShareString("token"))
                .addParams("index", rolesBean.getIndex())
                .build().execute(new GenericsCallback<RoleLoginModel>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                showToast("网络错误,稍后重试");
                if (UrlConstant.DEBUG)
                    Log.d(TAG, "onError: " + e.toString());
            }

            @Override
            public void onResponse(RoleLoginModel response, int id) {
                if (response != null) {
                    if (response.isSuccess()) {
                        getUserRoleContactInfo();
                    } else {
                        showToast(response.getError().getMessage());
                    }
                }
            }
        });
    }

    /**
     * Reads only the first profile entry and stores its mobile and verified flag. The stored flag
     * then picks BindPhoneActivity when not verified or MainActivity otherwise, and this activity
     * finishes either way.
     */
    private void getUserRoleContactInfo() {
        OkHttpUtils.post().url("https://api.service.example/user/v3/self.profile.get")
                .addParams("token", SPUtils.getShareString("token"))
                .build().execute(new GenericsCallback<UserProfileModel>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                showToast("网络错误,稍后重试");
                if (UrlConstant.DEBUG)
                    Log.d(TAG, "onError: " + e.toString());
            }

            @Override
            public void onResponse(UserProfileModel response, int id) {
                if (response != null) {
                    if (response.isSuccess()) {
                        UserProfileBean bean = response.getData().get(0);
                        SPUtils.setShareString("user_mobile", bean.getMobile());
                        SPUtils.setShareBoolean("is_mobile_verifyed", bean.isIsMobileVerified());
                        if (!SPUtils.getShareBoolean("is_mobile_verifyed"))
                            startActivity(new Intent(DynamicLoginActivity.this, BindPhoneActivity.class));
                        else
                            startActivity(new Intent(DynamicLoginActivity.this, MainActivity.class));
                        finish();
                    } else {
                        showToast(response.getError().getMessage());
                    }
                }
            }
        });


    }

    @Override
    public void onBackPressed() {
        // Each pop reverses one forward step's hide/show. The activity closes only when nothing is
        // left on the stack.
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * An empty or null argument keeps the previous mCurrentPhoneNum, which is how a resend reaches
     * the same number.
     */
    private void sendVerifyCode(String connectPhoneNum) {
        mCurrentPhoneNum = TextUtils.isEmpty(connectPhoneNum) ? mCurrentPhoneNum : connectPhoneNum;
        OkHttpUtils.post().url("https://api.service.example/passport/v3/passport.sms.send")
                .addParams("token", SPUtils.getShareString("token"))
                .addParams("mobile", mCurrentPhoneNum)
                .addParams("type", "RESET_PASSWORD")
                .build().execute(new GenericsCallback<SendSmsVerifyCodeModel>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                showToast("网络错误,稍后重试");
                if (UrlConstant.DEBUG)
                    Log.d(TAG, "onError: " + e.toString());
                savePhoneNum = "";
            }

            @Override
            public void onResponse(SendSmsVerifyCodeModel response, int id) {
                if (response == null) {
                    savePhoneNum = "";
                } else {
                    if (response.isSuccess()) {
                        showToast("验证码发送成功");
                        // On a resend the code page is already showing and the phone page is
                        // hidden, so no swap is made. Only a successful send made from phone entry
                        // moves on to code entry.
                        if (!mInputPhoneNumFragment.isHidden()) {
                            FragmentManager fm = getFragmentManager();
                            FragmentTransaction ft = fm.beginTransaction();
                            if (mInputVerifyCodeFragment == null) {
                                mInputVerifyCodeFragment = new InputVerifyCodeFragment();
                                ft.add(R.id.mFragmentContainerDynamicLoginFl, mInputVerifyCodeFragment, "INPUT_CODE");
                                mInputVerifyCodeFragment.setOnFragNextClickListener(DynamicLoginActivity.this);
                            }
                            ft.hide(mInputPhoneNumFragment);
                            ft.show(mInputVerifyCodeFragment);
                            ft.addToBackStack(null);
                            ft.commit();
                        }
                    } else {
                        savePhoneNum = "";
                        showToast(response.getError().getMessage());
                    }
                }
            }
        });
    }
}
