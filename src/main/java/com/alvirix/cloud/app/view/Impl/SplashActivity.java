/*
 * Acts as the startup screen that gates entry to the app. initView creates the presenter,
 * registers a network receiver and starts a version check. A newer version opens a dialog that
 * cannot be dismissed and leads to the app market; otherwise the runtime permissions are checked.
 * Once they are granted, the presenter's login check answers through onCheckLogined, which waits
 * 1.5 seconds, opens the main or login screen and finishes the splash. onDestroy unregisters the
 * receiver.
 */
package com.alvirix.cloud.app.view.Impl;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.alvirix.cloud.app.constant.Constants;
import com.alvirix.cloud.app.base.BaseActivity;
import com.alvirix.cloud.app.constant.UrlConstant;
import com.alvirix.cloud.app.presenter.Impl.SplashPresenterImpl;
import com.alvirix.cloud.app.presenter.SplashPresenter;
import com.alvirix.cloud.app.view.ISplashView;
import com.alvirix.cloud.app.widget.CommonDialog;

public class SplashActivity extends BaseActivity implements ISplashView {
    /**
     * Set in initView and used again in onDestroy and the permission callbacks, so those depend on
     * initView having run.
     */
    private SplashPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initLayoutView() {

    }

    @Override
    protected void initView() {
        mPresenter = new SplashPresenterImpl(this);
        // The receiver is registered before the version check, reports network state through
        // onNetwork, and is released in onDestroy.
        mPresenter.registerNetReceiver();
        mPresenter.checkVersion();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onCheckVersion(boolean hasNewVersion, String msg) {
        if (hasNewVersion) {
            CommonDialog dialog = new CommonDialog(this, 2);
            dialog.setTitle("重要升级");
            dialog.setContent("请更新至最新版本使用");
            dialog.setConfirmText("立即更新");
            // The dialog cannot be cancelled and its cancel callback does nothing, so with a newer
            // version the permission and login checks are never reached from here.
            dialog.setCancelable(false);
            dialog.setCallBack(new CommonDialog.CallBack() {
                @Override
                public void confirm() {
                    goToAppMarket();
                }

                @Override
                public void cancel() {

                }
            });
            dialog.show();
        } else {
            checkAppPermission();
        }
    }

    private void checkAppPermission() {
        //检测权限
        if (checkPermission(Constants.ALL_PERMISSION, new String[]{"android:camera", "android:read_external_storage", "android:write_external_storage"},
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            //已经有权限
            mPresenter.checkLogined();
        }
    }

    @Override
    public void onCheckLogined(final boolean isLogined) {
        // The delay keeps the splash visible for 1500 ms before moving on.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isLogined) {
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                } else {
                    startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                }
                // A zero transition removes the switch animation, and finish takes the splash off
                // the back stack so Back from the next screen does not return to it.
                overridePendingTransition(0, 0);
                finish();
            }
        }, 1500);
    }

    private void goToAppMarket() {
        try {
            // The market URI carries this app's package name; if no app can handle it,
            // startActivity throws and the toast is shown instead, and finish is skipped.
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            Toast.makeText(this, "当前手机未安装应用商店", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onNetwork(boolean open) {
        // The dialog appears only when the network is reported off; nothing is shown when it comes
        // back.
        if (!open) {
            CommonDialog dialog = new CommonDialog(this, 2);
            dialog.setContent("网络无连接,请联网后重试");
            dialog.dismiss();
            dialog.setCallBack(new CommonDialog.CallBack() {
                @Override
                public void confirm() {

                }

                @Override
                public void cancel() {

                }
            });
            dialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (102 == requestCode) {
            if (UrlConstant.DEBUG) Log.i(TAG, "当前结果:" + resultCode + "data:" + data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.unRegisterReceiver();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case Constants.ALL_PERMISSION:
                boolean isAllGranted = true;
                // The first non-granted entry ends the loop; for example [granted, denied,
                // granted] stops at the second and opens the app settings. An empty result array
                // leaves isAllGranted true, so checkLogined runs.
                for (int grant : grantResults) {
                    if (grant != PackageManager.PERMISSION_GRANTED) {
                        isAllGranted = false;
                        break;
                    }
                }
                if (isAllGranted) {
                    mPresenter.checkLogined();
                } else {
                    openAppDetails();
                }
                break;
        }
    }
}
