package com.alvirix.cloud.app.base;

import android.app.DialogFragment;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.alvirix.cloud.app.R;
import com.alvirix.cloud.app.utils.SystemInfoUtils;

/**
 * DialogFragment基类: the status bar settings of BaseActivity for the dialog's own window. They
 * may be asked for before the dialog exists and are applied when it starts.
 */
public class BaseDialogFragment extends DialogFragment {
    private Boolean mTransStatusBar;
    private Boolean mBlackStatusBarText;

    /**
     * 设置状态栏透明或有颜色
     *
     * @param isTrans true 透明 /false 有颜色
     */
    public void setStatusBarCol(boolean isTrans) {
        mTransStatusBar = isTrans;
    }

    /**
     * 设置状态栏文字col黑色/白色
     *
     * @param isBlack true 黑色 false 白色
     */
    public void setStatusBarTextCol(boolean isBlack) {
        mBlackStatusBarText = isBlack;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = getDialog().getWindow();
        View decorView = window.getDecorView();
        if (mTransStatusBar != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            boolean transparent = mTransStatusBar && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    || SystemInfoUtils.isBarTextColCanChange();
            window.setStatusBarColor(getResources().getColor(transparent ? R.color.transparent : R.color.colPrimary));
        }
        if (mBlackStatusBarText != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int flags = decorView.getSystemUiVisibility();
            decorView.setSystemUiVisibility(mBlackStatusBarText ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
