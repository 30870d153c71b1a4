/*
 * Keeps the crop frame in bitmap pixel coordinates and converts to view coordinates only when
 * drawing or reading a drag. setImage must run before any crop or touch. onDraw fits the bitmap,
 * centred, with a single scale factor. onTouchEvent moves a square frame by the finger's travel
 * divided by that scale, clamped inside the bitmap. getCroppedBitmap cuts the frame's rounded
 * rectangle out of the bitmap.
 */
package com.alvirix.cloud.app.widget.cropImg;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a picture fitted to the view with a crop frame the user drags over it: a square of 80 %
 * of the picture's shorter side, or the whole picture when not square.
 */
public class CropImageView extends View {
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap mBitmap;
    private boolean mSquare;
    /** the frame, in the bitmap's pixels */
    private final RectF mFrame = new RectF();
    private float mLastX, mLastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFramePaint.setColor(Color.WHITE);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(4);
    }

    public void setImage(Bitmap bitmap, boolean square) {
        mBitmap = bitmap;
        mSquare = square;
        // For a 1000 by 600 bitmap the side is 480, offset to (260, 60), which centres the square.
        float side = Math.min(bitmap.getWidth(), bitmap.getHeight()) * 0.8f;
        if (square) {
            mFrame.set(0, 0, side, side);
            mFrame.offset((bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2);
        } else {
            mFrame.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }
        invalidate();
    }

    public Bitmap getCroppedBitmap() {
        Rect r = new Rect();
        mFrame.round(r);
        // Width and height stay at least 1, because createBitmap rejects a zero size.
        return Bitmap.createBitmap(mBitmap, r.left, r.top, Math.max(1, r.width()), Math.max(1, r.height()));
    }

    private float scale() {
        // The smaller ratio fits the whole bitmap in the view. A 1000 by 600 bitmap in a 500 by
        // 500 view scales by 0.5, leaving 100 px bands above and below.
        return Math.min(getWidth() / (float) mBitmap.getWidth(), getHeight() / (float) mBitmap.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap == null || getWidth() == 0) {
            return;
        }
        float scale = scale();
        float dx = (getWidth() - mBitmap.getWidth() * scale) / 2, dy = (getHeight() - mBitmap.getHeight() * scale) / 2;
        canvas.drawColor(Color.BLACK);
        canvas.drawBitmap(mBitmap, null, new RectF(dx, dy, getWidth() - dx, getHeight() - dy), mPaint);
        canvas.drawRect(dx + mFrame.left * scale, dy + mFrame.top * scale, dx + mFrame.right * scale, dy + mFrame.bottom * scale, mFramePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a square frame moves; the whole-picture frame used when not square ignores touches.
        if (mBitmap == null || !mSquare) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float scale = scale();
            // The finger's travel in view pixels becomes bitmap pixels, then is clamped so the
            // frame's left edge stays at or above 0 and its right edge at or below the bitmap
            // width.
            float x = Math.max(-mFrame.left, Math.min(mBitmap.getWidth() - mFrame.right, (event.getX() - mLastX) / scale));
            float y = Math.max(-mFrame.top, Math.min(mBitmap.getHeight() - mFrame.bottom, (event.getY() - mLastY) / scale));
            mFrame.offset(x, y);
            invalidate();
        }
        // Updated on every event, including the first down, so each move is measured from the
        // previous event.
        mLastX = event.getX();
        mLastY = event.getY();
        return true;
    }
}
