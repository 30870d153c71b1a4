package com.alvirix.cloud.app.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * Status bar text colour through the platform flag, available from Android 6.0.
 */
public class AndroidMHelper {

    /**
     * @param isLightStatusBar true 黑色文字 / false 白色文字
     * @return whether the colour could be set
     */
    public boolean setStatusBarLightMode(Activity activity, boolean isLightStatusBar) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        View decorView = activity.getWindow().getDecorView();
        int flags = decorView.getSystemUiVisibility();
        if (isLightStatusBar) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
        return true;
    }
}
