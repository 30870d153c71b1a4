package com.uuzuche.lib_zxing.activity;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Stand-in for the lib_zxing library (no registry serves it): remembers the screen's metrics,
 * which the viewfinder sizes its scan frame by.
 */
public class ZXingLibrary {
    public static DisplayMetrics sDisplayMetrics;

    public static void initDisplayOpinion(Context context) {
        sDisplayMetrics = context.getApplicationContext().getResources().getDisplayMetrics();
    }
}
