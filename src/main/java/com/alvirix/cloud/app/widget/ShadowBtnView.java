package com.alvirix.cloud.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.alvirix.cloud.app.R;

/**
 * The app's main button: white text on a rounded bar in the primary colour while enabled, grey
 * while not. Its text comes from android:text or setShadowBtnText.
 */
public class ShadowBtnView extends TextView {
    private final GradientDrawable mBackground = new GradientDrawable();

    public ShadowBtnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mBackground.setCornerRadius(22 * density);
        setBackground(mBackground);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setMinHeight((int) (44 * density));
        setElevation(4 * density);
        setEnabled(isEnabled());
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        mBackground.setColor(getResources().getColor(enabled ? R.color.colPrimary : R.color.col_B7BAC3));
    }

    public void setButtonEnable(boolean enable) {
        setEnabled(enable);
    }

    public void setShadowBtnText(String text) {
        setText(text);
    }
}
