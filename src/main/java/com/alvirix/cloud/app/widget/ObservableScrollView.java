/*
 * Passes each scroll change of a ScrollView, with new and old positions, to one optional listener.
 */
package com.alvirix.cloud.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that tells a listener every scroll position change.
 */
public class ObservableScrollView extends ScrollView {
    private OnScollChangedListener mOnScollChangedListener;

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only one listener is kept; a later call replaces it, and null stops the calls.
     */
    public void setOnScollChangedListener(OnScollChangedListener listener) {
        mOnScollChangedListener = listener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        // The ScrollView's own handling runs before the listener hears of the change.
        super.onScrollChanged(x, y, oldx, oldy);
        if (mOnScollChangedListener != null) {
            mOnScollChangedListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }

    public interface OnScollChangedListener {
        void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);
    }
}
