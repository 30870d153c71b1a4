/*
 * Screen size comes from the caller's context. The dp conversion uses the application instance
 * instead, so it can be called without a context.
 */
package com.alvirix.cloud.app.utils;

import android.content.Context;

import com.alvirix.cloud.app.CloudApplication;

/**
 * Screen sizes, dp conversion with the application's metrics, and the app's common toast.
 */
public class DisplayUtil {

    public static void showCommonToast(String msg) {
        ToastUtils.show(msg);
    }

    /**
     * Rounds half up: 3 dp at density 1.5 gives 4.5 + 0.5 = 5 px.
     */
    public static int Dp2Px(float dp) {
        return DensityUtil.dip2px(CloudApplication.getInstance(), dp);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
