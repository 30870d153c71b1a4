/*
 * Presenter behind the splash screen that tells its view three things: whether a user is stored as
 * logged in, whether the device is online, and whether the server asks for an update. The login
 * check reads shared preferences at once. Network state arrives through a broadcast receiver, and
 * the version check arrives through an asynchronous HTTP callback, so results reach the view
 * through onCheckLogined, onNetwork and onCheckVersion rather than as return values. Several
 * methods cast the view to SplashActivity, so the view passed in must be that activity.
 * unRegisterReceiver must follow registerNetReceiver, because Android throws when it is asked to
 * unregister a receiver that is not registered.
 */
package com.alvirix.cloud.app.presenter.Impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alvirix.cloud.app.model.UpdateVersionModel;
import com.alvirix.cloud.app.presenter.SplashPresenter;
import com.alvirix.cloud.app.utils.SPUtils;
import com.alvirix.cloud.app.view.ISplashView;
import com.alvirix.cloud.app.view.Impl.SplashActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class SplashPresenterImpl implements SplashPresenter {
    /**
     * Receives every result, and also serves as the Context for registering the receiver and for
     * the package lookup.
     */
    private ISplashView mISplashView;

    public SplashPresenterImpl(ISplashView splashView) {
        this.mISplashView = splashView;
    }

    @Override
    public void checkLogined() {
        // A missing "user_role" and an empty one both count as logged out, because
        // TextUtils.isEmpty is true for null and for "".
        String shareString = SPUtils.getShareString("user_role");
        if (TextUtils.isEmpty(shareString)) {
            mISplashView.onCheckLogined(false);
        } else {
            mISplashView.onCheckLogined(true);
        }
    }

    @Override
    public void checkVersion() {
        getServerVersion();
    }

    @Override
    public void registerNetReceiver() {
        IntentFilter iFilter = new IntentFilter();
        // Each connectivity-change broadcast triggers netWorkReceiver, which reads the current
        // state again rather than relying on the intent's extras.
        iFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        ((SplashActivity) mISplashView).registerReceiver(netWorkReceiver, iFilter);
    }

    /**
     * Kept in a field because the same instance must be passed to registerReceiver and to
     * unregisterReceiver.
     */
    private BroadcastReceiver netWorkReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // 检查网络连接的设置，需要<uses-permission android:name="android.permission.ACCESS_NETWORK_STATE"></uses-permission>
            // A device without Wi-Fi or without a mobile radio has no info for it: not connected.
            NetworkInfo wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobileInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // A null state stands for a missing interface and never equals CONNECTED.
            NetworkInfo.State wifi = wifiInfo != null ? wifiInfo.getState() : null;
            NetworkInfo.State mobile = mobileInfo != null ? mobileInfo.getState() : null;
            // The device is online when either link is CONNECTED. For example, Wi-Fi DISCONNECTED
            // with mobile CONNECTED gives onNetwork(true). Only two non-connected or absent links
            // give false.
            if (NetworkInfo.State.CONNECTED != wifi && NetworkInfo.State.CONNECTED != mobile) {
                mISplashView.onNetwork(false);
            } else {
                mISplashView.onNetwork(true);
            }

        }
    };

    @Override
    public void unRegisterReceiver() {
        ((SplashActivity) mISplashView).unregisterReceiver(netWorkReceiver);
    }

    /**
     * 从后台获取当前服务器上app的最新版本
     */
    private void getServerVersion() {
        String url = "https://apicloud.appvendor.example/v1/appcenter/app-check-update.api";

        // The local versionCode is sent as text, so 12 becomes "12". Any transport failure goes to
        // onError and is reported as no update, with the exception text.
        OkHttpUtils.get().url(url).addParams("paltform", "android").addParams("app_version", getLocalVersion() + "").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                mISplashView.onCheckVersion(false, e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                // A null body is treated the same as a reply that reports no update.
                if (response == null) {
                    mISplashView.onCheckVersion(false, "此版本已为最新版");
                } else {
                    // fastjson maps the body onto UpdateVersionModel. The model and its data are
                    // checked for null before force_update is read.
                    UpdateVersionModel model = JSON.parseObject(response, UpdateVersionModel.class);
                    // Only force_update equal to 1 reports a new version. Any other value, such as
                    // 0 or 2, or a body without data, reports the app as current.
                    if (model != null && model.getData() != null && 1 == model.getData().getForce_update()) {
                        mISplashView.onCheckVersion(true, "有新版咯~~");
                    } else {
                        mISplashView.onCheckVersion(false, "此版本已为最新版");
                    }
                }
            }
        });
    }

    private int getLocalVersion() {
        PackageManager packageManager = ((SplashActivity) mISplashView).getPackageManager();
        PackageInfo packInfo = null;
        try {
            // Flags 0 requests only the basic package info, and that already includes versionCode.
            packInfo = packageManager.getPackageInfo(((SplashActivity) mISplashView).getPackageName(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If the lookup throws, this returns 0, so the server is asked about version 0.
        return packInfo == null ? 0 : packInfo.versionCode;
    }

}
