package com.alvirix.cloud.app.utils;

import android.app.Activity;
import android.view.Window;

import java.lang.reflect.Method;

/**
 * Status bar text colour on MIUI, through its window extra flag; newer MIUI versions follow the
 * platform flag as well.
 */
public class MIUIHelper {

    public boolean setStatusBarLightMode(Activity activity, boolean isLightStatusBar) {
        boolean done = false;
        Window window = activity.getWindow();
        try {
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            int darkFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
            Method setExtraFlags = window.getClass().getMethod("setExtraFlags", int.class, int.class);
            setExtraFlags.invoke(window, isLightStatusBar ? darkFlag : 0, darkFlag);
            done = true;
        } catch (Exception e) {
            // not MIUI's window
        }
        return new AndroidMHelper().setStatusBarLightMode(activity, isLightStatusBar) || done;
    }
}
