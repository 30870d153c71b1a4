/*
 * Password login screen that also asks for a picture verify code after repeated failures. Clicks
 * validate the fields and pass them to LoginPresenter, which answers through the ILoginView
 * callbacks: onLoadVerifyCode with a Base64 image, onLoginResult with the failure count and roles,
 * and onConfirmUserRole once a role is chosen. The failure count from the presenter is kept in
 * mLoginCount. From three on, the verify-code frame is shown, a fresh image is requested and an
 * empty code blocks the next attempt. Glide loads that image with this activity as its listener,
 * which swaps between the loading, image and error views.
 */
package com.alvirix.cloud.app.view.Impl;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ta.utdid2.android.utils.Base64;
import com.alvirix.cloud.app.R;
import com.alvirix.cloud.app.base.BaseActivity;
import com.alvirix.cloud.app.login.BindPhoneActivity;
import com.alvirix.cloud.app.login.DynamicLogin.DynamicLoginActivity;
import com.alvirix.cloud.app.login.SwitchAccountActivity;
import com.alvirix.cloud.app.model.bean.RolesBean;
import com.alvirix.cloud.app.presenter.Impl.LoginPresenterImpl;
import com.alvirix.cloud.app.presenter.LoginPresenter;
import com.alvirix.cloud.app.utils.ToastUtils;
import com.alvirix.cloud.app.view.ILoginView;
import com.alvirix.cloud.app.widget.CustomLoadingView;
import com.alvirix.cloud.app.widget.ShadowBtnView;

import java.util.ArrayList;

public class LoginActivity extends BaseActivity implements ILoginView, RequestListener, View.OnClickListener {

    private EditText mEt_login_phone = null;
    private EditText mEt_login_pwd = null;
    private int mLoginCount = 0;
    private LinearLayout mFrameVerifyCodeLoginLl;
    private RelativeLayout mShowVerifyCodeLoginRl;

    private ShadowBtnView mLoginShadowBtn;
    private TextView mErrorVerifyCodeLoginTv;
    private EditText mVerifyCodeLoginEt;
    private ImageView mImgVerifyCodeLoginIv;

    private LoginPresenter mPresenter;
    private CustomLoadingView mLoadingVerifyCodeLoginClv;

    private final int mHandlerShowVerifyCode = 0;
    private final int mHandlerGetToken = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The presenter is created in initData, so it must exist before the first resume; each resume
     * asks it to set up the token again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.initToken();
    }

    @Override
    protected void initLayoutView() {
        cleanAppCache();
        setStatusBarCol(true);
        setStatusBarTextCol(true);
        setContentView(R.layout.activity_login);
    }

    @Override
    protected void initView() {
        mEt_login_phone = findViewById(R.id.mUsernameActivityLoginEt);
        mEt_login_pwd = findViewById(R.id.mPwdActivityLogin);

        mLoadingVerifyCodeLoginClv = findViewById(R.id.mLoadingVerifyCodeLoginClv);
        mFrameVerifyCodeLoginLl = findViewById(R.id.mFrameVerifyCodeLoginLl);
        mShowVerifyCodeLoginRl = findViewById(R.id.mShowVerifyCodeLoginRl);
        mErrorVerifyCodeLoginTv = findViewById(R.id.mErrorVerifyCodeLoginTv);
        mVerifyCodeLoginEt = findViewById(R.id.mVerifyCodeLoginEt);
        mImgVerifyCodeLoginIv = findViewById(R.id.mImgVerifyCodeLoginIv);
        mLoginShadowBtn = findViewById(R.id.mLoginShadowBtn);

        findViewById(R.id.mDynamicLoginTv).setOnClickListener(this);
        mShowVerifyCodeLoginRl.setOnClickListener(this);
        mImgVerifyCodeLoginIv.setOnClickListener(this);
        mErrorVerifyCodeLoginTv.setOnClickListener(this);
        mLoginShadowBtn.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Push is stopped right after the presenter is created, before any login is attempted.
        mPresenter = new LoginPresenterImpl(this);
        mPresenter.stopPush();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mDynamicLoginTv:
                startActivity(new Intent(LoginActivity.this, DynamicLoginActivity.class));
                break;
            // Tapping the error text, the image or its row all request a new code; the loading
            // view is passed first to showHideView, as the Glide callbacks pass the image or error
            // view first once the load ends.
            case R.id.mErrorVerifyCodeLoginTv:
            case R.id.mImgVerifyCodeLoginIv:
            case R.id.mShowVerifyCodeLoginRl:
                showHideView(mLoadingVerifyCodeLoginClv, mImgVerifyCodeLoginIv, mErrorVerifyCodeLoginTv);
                mPresenter.loadVerifyCode();
                break;
            case R.id.mLoginShadowBtn:
                // Checks run in order, so only the first missing field is reported; the verify
                // code is required only once mLoginCount has reached 3, e.g. after two failures an
                // empty code still goes through.
                if (TextUtils.isEmpty(mEt_login_phone.getText().toString())) {
                    showToast("用户名不可为空");
                } else if (TextUtils.isEmpty(mEt_login_pwd.getText().toString())) {
                    showToast("密码不可为空");
                } else if (mLoginCount >= 3 && TextUtils.isEmpty(mVerifyCodeLoginEt.getText().toString())) {
                    showToast("验证码不可为空");
                } else {
                    // The button stays disabled until onLoginResult re-enables it, so no second
                    // login starts while one is pending.
                    showLoadingDialog(true);
                    mLoginShadowBtn.setEnabled(false);
                    // The verify-code text is always sent, empty while the frame is not in use.
                    mPresenter.login(
                            mEt_login_phone.getText().toString(),
                            mEt_login_pwd.getText().toString(),
                            mVerifyCodeLoginEt.getText().toString());
                }
            default:
        }
    }

    /**
     * Returning false from either Glide callback leaves Glide's own handling in place, so the
     * decoded image is still set into the view.
     */
    @Override
    public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
        showHideView(mErrorVerifyCodeLoginTv, mLoadingVerifyCodeLoginClv, mImgVerifyCodeLoginIv);
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
        showHideView(mImgVerifyCodeLoginIv, mLoadingVerifyCodeLoginClv, mErrorVerifyCodeLoginTv);
        return false;
    }

    @Override
    public void onLoadVerifyCode(boolean status, String result) {
        if (status) {
            // The result is a Base64 string decoded with default flags into image bytes; disk and
            // memory caches are skipped so each new code is drawn instead of an earlier cached
            // one, and the image is sized to 160 by 40.
            Glide.with(this)
                    .load(Base64.decode(result, 0))
                    .listener(this)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .override(160, 40)
                    .into(mImgVerifyCodeLoginIv);
        } else {
            showHideView(mErrorVerifyCodeLoginTv, mImgVerifyCodeLoginIv, mLoadingVerifyCodeLoginClv);
        }
    }

    @Override
    public void onLoginResult(boolean status, int loginCount, String result, ArrayList<RolesBean> roles) {
        if (status) {
            // With several roles the user picks one on SwitchAccountActivity, given the role list,
            // frontPage 1 and highLightIndex -1; with one role it is confirmed at once, so a
            // success is expected to carry at least one role.
            if (roles.size() > 1) {
                Intent intent = new Intent();
                intent.putExtra("roleList", roles);
                intent.putExtra("frontPage", 1);
                intent.putExtra("highLightIndex", -1);
                startActivity(SwitchAccountActivity.class, intent, true);
            } else {
                mPresenter.confirmUserRole(roles.get(0));
            }
        } else {
            ToastUtils.show(result);
            // From the third failure the verify-code frame is shown and a new image loaded, e.g.
            // loginCount 3 shows the frame and is stored below, so the next click needs a code.
            if (loginCount >= 3) {
                if (mFrameVerifyCodeLoginLl.getVisibility() != View.VISIBLE) {
                    mFrameVerifyCodeLoginLl.setVisibility(View.VISIBLE);
                }
                mPresenter.loadVerifyCode();
            }
        }
        // The count, the loading dialog and the button are reset on both outcomes.
        mLoginCount = loginCount;
        showLoadingDialog(false);
        mLoginShadowBtn.setEnabled(true);
    }

    @Override
    public void onConfirmUserRole(boolean status, int loginCount, String result, boolean isBandPhone) {
        // A confirmed role goes to MainActivity if a phone is bound, else to BindPhoneActivity,
        // and finish removes the login screen from the back stack.
        if (status) {
            if (isBandPhone) {
                startActivity(new Intent(LoginActivity.this, MainActivity.class));
            } else {
                startActivity(new Intent(LoginActivity.this, BindPhoneActivity.class));
            }
            finish();
        } else {
            // A failed confirmation uses the same three-failure rule as onLoginResult but leaves
            // mLoginCount unchanged.
            if (loginCount >= 3) {
                if (mFrameVerifyCodeLoginLl.getVisibility() != View.VISIBLE) {
                    mFrameVerifyCodeLoginLl.setVisibility(View.VISIBLE);
                }
                mPresenter.loadVerifyCode();
            }
            ToastUtils.show(result);
        }
    }

    @Override
    public void onBackPressed() {
        exitSystem();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Every key, not just Back, is passed to isExitApp, whose result is returned.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return isExitApp(keyCode, event);
    }

}
