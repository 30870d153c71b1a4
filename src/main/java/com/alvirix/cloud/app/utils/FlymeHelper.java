/*
 * Flyme's window flag is set by reflection and the window attributes are then reapplied. Any
 * reflection failure hands the request to the platform flag.
 */
package com.alvirix.cloud.app.utils;

import android.app.Activity;
import android.view.WindowManager;

import java.lang.reflect.Field;

/**
 * Status bar text colour on Flyme, through its window layout flag; falls back to the platform
 * flag.
 */
public class FlymeHelper {

    public boolean setStatusBarLightMode(Activity activity, boolean isLightStatusBar) {
        try {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            // The flag's value is read from a static field, so null is passed as the instance.
            int darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON").getInt(null);
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            meizuFlags.setAccessible(true);
            int flags = meizuFlags.getInt(lp);
            // A light status bar needs dark icons, so the flag is set for true and cleared for
            // false, with the other bits kept.
            meizuFlags.setInt(lp, isLightStatusBar ? flags | darkFlag : flags & ~darkFlag);
            activity.getWindow().setAttributes(lp);
            return true;
        } catch (Exception e) {
            return new AndroidMHelper().setStatusBarLightMode(activity, isLightStatusBar);
        }
    }
}
