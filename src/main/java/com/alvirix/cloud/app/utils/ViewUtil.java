package com.alvirix.cloud.app.utils;

import android.app.Activity;

import com.alvirix.cloud.app.widget.CustomLoadingDialog;

public class ViewUtil {

    private static ViewUtil sInstance;

    private CustomLoadingDialog mLoadingDialog;

    private ViewUtil() {
    }

    public static ViewUtil getInstance() {
        if (sInstance == null) {
            synchronized (ViewUtil.class) {
                if (sInstance == null) {
                    sInstance = new ViewUtil();
                }
            }
        }
        return sInstance;
    }

    /**
     * 加载动画
     *
     * @param isShowDialog
     */
    public void showLoadingView(Activity activity, boolean isShowDialog) {
        // Built once with the first activity passed, then reused. Activities passed in later calls
        // are not used.
        if (mLoadingDialog == null) {
            mLoadingDialog = new CustomLoadingDialog(activity);
        }
        // Show and hide are idempotent: repeating a call with the same flag changes nothing.
        if (isShowDialog) {
            if (!mLoadingDialog.isShowing()) {
                mLoadingDialog.show();
            }
        } else {
            if (mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
        }

    }
}
