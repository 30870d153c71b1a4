/*
 * Singleton that shows or hides a loading dialog for an activity, and keeps both the dialog and
 * the activity it was built for between calls.
 */
package com.alvirix.cloud.app.utils;

import android.app.Activity;

import com.alvirix.cloud.app.widget.CustomLoadingDialog;

public class ViewUtil {

    private static ViewUtil sInstance;

    private CustomLoadingDialog mLoadingDialog;
    private Activity mActivity;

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
        // Built for the activity passed, and reused while later calls pass the same one.
        if (mLoadingDialog == null || mActivity != activity) {
            mLoadingDialog = new CustomLoadingDialog(activity);
            mActivity = activity;
        }
        // The dialog is shown or dismissed only when its state differs, so repeating a call with
        // the same activity and flag changes nothing.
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
