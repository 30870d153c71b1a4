package com.alvirix.cloud.app.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

public class SoftInputUtil {

    private static SoftInputUtil instance;

    private SoftInputUtil() {
    }

    public static SoftInputUtil getInstance() {
        if (instance == null) {
            synchronized (SoftInputUtil.class) {
                if (instance == null) {
                    instance = new SoftInputUtil();
                }
            }
        }
        return instance;
    }

    /**
     * 输入法显示焦点在获取焦点的时候。
     *
     * @param context
     */
    public void showSoftInput(final Context context, final View view) {
        // At the first layout pass of this view tree the listener removes itself and asks for the
        // keyboard for the view.
        ViewTreeObserver observer = view.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                InputMethodManager imm = (InputMethodManager) context
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(view, 0);
            }
        });
    }

    /**
     * Hide the soft keyboard.
     *
     * @param activity
     * @param contentView The edit text.
     */
    public void hideSoftInput(Activity activity, View contentView) {
        // Uses contentView's window token; the keyboard hidden is the one for that window.
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);// 如果窗口上已经显示有软件盘，隐藏它。
        manager.hideSoftInputFromWindow(contentView.getWindowToken(), 0); // 隐藏键盘
    }

    public boolean isShowSoftInput(Context context, View contentView) {
        InputMethodManager manager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);// 是否显示软键盘
        // Reports InputMethodManager.isActive for this view, i.e. whether it is the input method's
        // current target.
        return manager.isActive(contentView);
    }
}
