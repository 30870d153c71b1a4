/*
 * Every read and write looks up the same private preferences file through the application
 * instance, so no caller needs a context. Writes use apply().
 */
package com.alvirix.cloud.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alvirix.cloud.app.CloudApplication;
import com.alvirix.cloud.app.constant.Constants;

/**
 * The app's stored settings, in the preferences file Constants.SP_NAME. A missing key reads as
 * "", false or 0.
 */
public class SPUtils {

    private static SharedPreferences getSP() {
        return CloudApplication.getInstance().getSharedPreferences(Constants.SP_NAME, Context.MODE_PRIVATE);
    }

    public static String getShareString(String key) {
        return getSP().getString(key, "");
    }

    public static void setShareString(String key, String value) {
        // apply() updates the in-memory copy at once, so the next get sees the value; the write to
        // disk happens in the background.
        getSP().edit().putString(key, value).apply();
    }

    public static boolean getShareBoolean(String key) {
        return getSP().getBoolean(key, false);
    }

    public static void setShareBoolean(String key, boolean value) {
        getSP().edit().putBoolean(key, value).apply();
    }

    public static long getShareLong(String key) {
        return getSP().getLong(key, 0);
    }

    public static void setShareLong(String key, long value) {
        getSP().edit().putLong(key, value).apply();
    }

    /**
     * 清空所有保存的数据
     */
    public static void delSPDatas() {
        // Removes every key in the file, not only those set through this class.
        getSP().edit().clear().apply();
    }
}
