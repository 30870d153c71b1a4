/*
 * Draws only a green square outline, without lib_zxing's dimmed mask, corner marks or moving scan
 * line.
 */
package com.uuzuche.lib_zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.uuzuche.lib_zxing.activity.ZXingLibrary;

/**
 * Stand-in for lib_zxing's viewfinder: a square scan frame in the middle of the preview.
 */
public class ViewfinderView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GREEN);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = ZXingLibrary.sDisplayMetrics == null ? 1 : ZXingLibrary.sDisplayMetrics.density;
        float half = Math.min(Math.min(getWidth(), getHeight()) * 0.35f, 120 * density);
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        canvas.drawRect(cx - half, cy - half, cx + half, cy + half, paint);
    }
}
