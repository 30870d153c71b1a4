/*
 * Drives sign-in against the passport service in a fixed order: initToken obtains a session token,
 * loadVerifyCode fetches the captcha image, and login checks the credentials and, on success,
 * initLoginSuccessResult lists the account's roles. After a role is chosen, confirmUserRole signs
 * in as it and stores its ids and role fields in shared preferences; getUserRoleContactInfo then
 * stores the profile in preferences and the local message database before reporting success.
 * Failed token requests are retried through mHandler one second later, and a network failure
 * during login also starts a new token request.
 */
package com.alvirix.cloud.app.presenter.Impl;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONObject;
import com.alvirix.cloud.app.constant.Constants;
import com.alvirix.cloud.app.constant.UrlConstant;
import com.alvirix.cloud.app.database.MsgDBManager;
import com.alvirix.cloud.app.model.GetTokenModel;
import com.alvirix.cloud.app.model.LoginModel;
import com.alvirix.cloud.app.model.RoleLoginModel;
import com.alvirix.cloud.app.model.RolesListModel;
import com.alvirix.cloud.app.model.UserProfileModel;
import com.alvirix.cloud.app.model.VerifyCodeModel;
import com.alvirix.cloud.app.model.bean.RolesBean;
import com.alvirix.cloud.app.model.bean.UserProfileBean;
import com.alvirix.cloud.app.presenter.LoginPresenter;
import com.alvirix.cloud.app.utils.CommonUtils;
import com.alvirix.cloud.app.utils.JsonGenericsSerializator;
import com.alvirix.cloud.app.utils.SPUtils;
import com.alvirix.cloud.app.utils.SystemInfoUtils;
import com.alvirix.cloud.app.view.ILoginView;
import com.alvirix.cloud.app.view.Impl.LoginActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.GenericsCallback;

import okhttp3.Call;

public class LoginPresenterImpl implements LoginPresenter {
    /**
     * Message code that mHandler answers by calling initToken again.
     */
    private static final int MSG_GET_TOKEN = 1;
    private ILoginView mLoginView;

    /**
     * Set only by initToken; login and initLoginSuccessResult send this field while the other
     * requests read the copy in shared preferences, so those two depend on initToken having
     * succeeded on this instance, and null is sent before that.
     */
    private String mToken = null;
    /**
     * Counts login attempts that passed the network check; it is never reset and goes to the login
     * and role callbacks, except the paths that pass 0: the network check and the network errors
     * of confirmUserRole and getUserRoleContactInfo.
     */
    private int mLoginCount = 0;

    public LoginPresenterImpl(ILoginView loginView) {
        this.mLoginView = loginView;
    }

    @Override
    public void stopPush() {
        // The view is cast to LoginActivity to serve as the context, so the view must be that
        // activity; push is stopped only if it is still running.
        if (!JPushInterface.isPushStopped((LoginActivity) mLoginView))
            JPushInterface.stopPush((LoginActivity) mLoginView);
    }

    @Override
    public void initToken() {
        // Describes the device as a JSON object sent as a string in the deviceInfo field.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("platform", "Android");
        jsonObject.put("device_model", Build.MODEL);
        jsonObject.put("device_brand", Build.MANUFACTURER);
        jsonObject.put("os_version", String.valueOf(SystemInfoUtils.getAndroidOSVersion()));
        jsonObject.put("device_unique", SystemInfoUtils.getUniquePsuedoID());

        OkHttpUtils.post()
                .url("https://api.service.example/passport/v3/token.get")
                .addParams("appKey", "YOUR_APP_KEY")
                .addParams("deviceInfo", jsonObject.toJSONString())
                .build()
                .execute(new GenericsCallback<GetTokenModel>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (UrlConstant.DEBUG)
                            Log.d(Constants.TAG, "onError: " + e.toString());

                        // Retries after one second with no limit, so while the server stays
                        // unreachable a request goes out every second until one succeeds.
                        mHandler.sendEmptyMessageDelayed(MSG_GET_TOKEN, 1000);
                    }

                    @Override
                    public void onResponse(GetTokenModel response, int id) {
                        if (response != null && response.isSuccess()) {
                            // The token is kept both in the field, for login, and in shared
                            // preferences, for the other requests.
                            mToken = response.getToken();
                            SPUtils.setShareString("token", response.getToken());
                        } else {
                            // A null or unsuccessful response is retried the same way as a network
                            // error.
                            mHandler.sendEmptyMessageDelayed(MSG_GET_TOKEN, 1000);
                        }
                    }
                });
    }

    @Override
    public void loadVerifyCode() {
        // Sends the token from shared preferences and asks for a 160x40 image.
        OkHttpUtils.post()
                .url("https://api.service.example/passport/v3/captcha.get")
                .addParams("token", SPUtils.getShareString("token"))
                .addParams("size", "160x40")
                .build()
                .execute(new GenericsCallback<VerifyCodeModel>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (UrlConstant.DEBUG)
                            Log.d(Constants.TAG, "onError: " + e.toString());
                        mLoginView.onLoadVerifyCode(false, "网络出错");
                    }

                    @Override
                    public void onResponse(VerifyCodeModel response, int id) {
                        if (response != null && response.getImage() != null) {
                            String imgStr = response.getImage();
                            // Keeps only the text after the first comma, dropping a data URI
                            // header: "data:image/png;base64,AAAA" becomes "AAAA", while a string
                            // with no comma stays whole because indexOf gives -1 and the start
                            // becomes 0.
                            mLoginView.onLoadVerifyCode(true, imgStr.substring(imgStr.indexOf(",") + 1));
                        } else {
                            mLoginView.onLoadVerifyCode(false, "网络出错");
                        }
                    }
                });
    }

    @Override
    public void login(String username, String password, String verifyCode) {
        // Without a network the attempt is not counted and the view gets a count of 0.
        if (!CommonUtils.isOpenNetwork()) {
            mLoginView.onLoginResult(false, 0, "网络出错", null);
        } else {
            mLoginCount++;
            OkHttpUtils.post()
                    .url("https://api.service.example/passport/v3/passport.login")
                    .addParams("token", mToken)
                    .addParams("account", username)
                    .addParams("password", password)
                    .addParams("captcha", verifyCode)
                    .build()
                    .execute(new GenericsCallback<LoginModel>(new JsonGenericsSerializator()) {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            if (UrlConstant.DEBUG)
                                Log.d(Constants.TAG, "onError: " + e.toString());
                            // A network failure starts a new token request, which replaces mToken
                            // only when it succeeds, and reports the failure without waiting for
                            // it.
                            initToken();
                            mLoginView.onLoginResult(false, mLoginCount, "网络出错", null);
                        }

                        @Override
                        public void onResponse(LoginModel response, int id) {
                            if (response != null) {
                                if (response.isSuccess()) {
                                    // Success is not reported yet; the view hears back only after
                                    // the role list arrives.
                                    initLoginSuccessResult();
                                } else {
                                    mLoginView.onLoginResult(false, mLoginCount,
                                            response.getError().getMessage(), null);
                                }
                            } else {
                                mLoginView.onLoginResult(false, mLoginCount,
                                        "网络出错", null);
                            }
                        }
                    });
        }
    }

    private void initLoginSuccessResult() {
        OkHttpUtils.post()
                .url("https://api.service.example/passport/v3/passport.users.get")
                .addParams("token", mToken)
                .build()
                .execute(new GenericsCallback<RolesListModel>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (e != null && UrlConstant.DEBUG)
                            Log.d(Constants.TAG, "onError: " + e.toString());
                        mLoginView.onLoginResult(false, mLoginCount, "网络出错", null);
                    }

                    @Override
                    public void onResponse(RolesListModel response, int id) {
                        if (response != null) {
                            if (response.isSuccess()) {
                                // Only this path reports login success, and it carries the role
                                // list; every failure passes null for it.
                                mLoginView.onLoginResult(true, mLoginCount, null, response.getRoles());
                            } else {
                                mLoginView.onLoginResult(false, mLoginCount, response.getError().getMessage(), null);
                            }
                        } else {
                            mLoginView.onLoginResult(false, mLoginCount, "网络出错", null);
                        }
                    }
                });
    }

    @Override
    public void confirmUserRole(final RolesBean rolesBean) {
        //调用登陆接口，保存相应的key和id
        OkHttpUtils.post()
                .url("https://api.service.example/passport/v3/passport.user.login")
                .addParams("token", SPUtils.getShareString("token"))
                .addParams("index", rolesBean.getIndex())
                .build()
                .execute(new GenericsCallback<RoleLoginModel>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (UrlConstant.DEBUG)
                            Log.d(Constants.TAG, "onError: " + e.toString());
                        mLoginView.onConfirmUserRole(false, 0, "网络出错", false);
                    }

                    @Override
                    public void onResponse(RoleLoginModel response, int id) {
                        if (response != null) {
                            // On success the role and id fields are written before the profile
                            // request, so they stay stored even if getUserRoleContactInfo later
                            // fails.
                            if (response.isSuccess()) {
                                //保存相关人员登陆信息
                                SPUtils.setShareBoolean("is_single_role", true);
                                SPUtils.setShareString("role_org", rolesBean.getOrg());
                                SPUtils.setShareString("user_role", rolesBean.getRole());
                                SPUtils.setShareString("user_role_detail", rolesBean.getRoleDetail());

                                SPUtils.setShareLong("user_passportID", response.getPassportId());
                                SPUtils.setShareLong("USER_ID", response.getUserId());
                                SPUtils.setShareString("USER_PUSHKEY", response.getPushKey());
                                //调用接口获取人员相关信息
                                getUserRoleContactInfo();
                            } else {
                                mLoginView.onConfirmUserRole(false, mLoginCount, response.getError().getMessage(), false);
                            }
                        } else {
                            mLoginView.onConfirmUserRole(false, mLoginCount, "网络出错", false);
                        }
                    }
                });
    }

    private void getUserRoleContactInfo() {
        OkHttpUtils.post()
                .url("https://api.service.example/user/v3/self.profile.get")
                .addParams("token", SPUtils.getShareString("token"))
                .build()
                .execute(new GenericsCallback<UserProfileModel>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (UrlConstant.DEBUG)
                            Log.d(Constants.TAG, "onError: " + e.toString());
                        mLoginView.onConfirmUserRole(false, 0, "网络出错", false);
                    }

                    @Override
                    public void onResponse(UserProfileModel response, int id) {
                        if (response != null) {
                            // An empty data list is reported like a network error.
                            if (response.isSuccess() && !response.getData().isEmpty()) {
                                // Only the first profile entry is used; USER_ID and the role
                                // fields read back for the database row were stored by
                                // confirmUserRole before this request.
                                UserProfileBean bean = response.getData().get(0);
                                //保存一些必须的数据
                                SPUtils.setShareString("user_mobile", bean.getMobile());
                                SPUtils.setShareBoolean("is_mobile_verifyed", bean.isIsMobileVerified());
                                SPUtils.setShareString("user_realname", bean.getRealName());
                                SPUtils.setShareString("user_role_sex", bean.getSex());
                                //数据库存储用户信息
                                MsgDBManager.getInstance().addUserProfile(
                                        SPUtils.getShareLong("USER_ID"),
                                        "",
                                        bean.getRealName(),
                                        "",
                                        bean.getSex(),
                                        bean.getMobile(),
                                        SPUtils.getShareString("user_role"),
                                        SPUtils.getShareString("user_role_detail"),
                                        SPUtils.getShareString("role_org"),
                                        bean.getRealName(),
                                        "unitName");
                                //登陆结束
                                mLoginView.onConfirmUserRole(true, mLoginCount, null, true);
                            } else {
                                mLoginView.onConfirmUserRole(false, mLoginCount, "网络出错", false);
                            }
                        } else {
                            mLoginView.onConfirmUserRole(false, mLoginCount, "网络出错", false);
                        }
                    }
                });
    }

    /**
     * Built during construction without a Looper argument, so it binds to the Looper of the thread
     * that creates the presenter, which must have one; the token retries run on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_GET_TOKEN:
                    initToken();
                    break;
            }
            super.handleMessage(msg);
        }
    };
}
