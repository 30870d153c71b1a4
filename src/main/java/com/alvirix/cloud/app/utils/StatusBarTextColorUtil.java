/*
 * Switches the status bar text between light and dark mode, choosing a helper by the given phone
 * type string.
 */
package com.alvirix.cloud.app.utils;

import android.app.Activity;

public class StatusBarTextColorUtil {
    /**
     * 改变状态栏文字颜色
     * @param activity
     * @param phone_type
     * @param lightStatusBar
     */
    public static void statusBarLightMode(Activity activity, String phone_type, boolean lightStatusBar) {
        // Exact, case-sensitive match on two manufacturer names, each with its own helper, while
        // every other value uses the generic helper; a null phone_type throws
        // NullPointerException.
        switch (phone_type) {
            case "Xiaomi"://小米
                new MIUIHelper().setStatusBarLightMode(activity,lightStatusBar);
                break;
            case "Meizu"://魅族
                new FlymeHelper().setStatusBarLightMode(activity, lightStatusBar);
                break;
            default://其他系统
                new AndroidMHelper().setStatusBarLightMode(activity, lightStatusBar);
                break;
        }
    }
}
