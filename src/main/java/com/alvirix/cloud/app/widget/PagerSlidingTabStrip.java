/*
 * Keeps a row of equal-width text tabs in step with a ViewPager and draws a full-width underline
 * plus a moving indicator under them. setViewPager builds one TextView per adapter page and
 * registers the strip as the pager's page listener. The pager's scroll callbacks then update
 * mPosition and mOffset. updateTabs colours the text from that shared state, and onDraw places the
 * indicator from it. The style setters only store a value and then recolour or redraw.
 */
package com.alvirix.cloud.app.widget;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs, one per page of a ViewPager (titled by its adapter), with an indicator line under
 * the current tab that follows the pager's scrolling. Heights and padding are in dp, text in sp.
 * With fading on, tab text colours blend while the pager scrolls.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    private final LinearLayout mTabs;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ArgbEvaluator mEvaluator = new ArgbEvaluator();
    private ViewPager mPager;
    private int mPosition;
    private float mOffset;
    private boolean mFadeEnabled, mSmoothScroll;
    /**
     * Heights and padding are stored in dp and text size in sp; dp() converts to pixels each time
     * they are used.
     */
    private int mUnderlineHeight = 1, mIndicatorHeight = 2, mTextSize = 14, mTabPadding = 12;
    private int mIndicatorColor = Color.DKGRAY, mUnderlineColor = 0x1A000000;
    private int mSelectedTextColor = Color.BLACK, mTextColor = Color.GRAY;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Fill viewport stretches the tab row to the strip's width, so the weighted tabs share the
        // whole width when they would fit.
        setFillViewport(true);
        // Makes sure onDraw runs so the lines under the tabs get drawn.
        setWillNotDraw(false);
        mTabs = new LinearLayout(context);
        addView(mTabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Takes effect at the next updateTabs, which the next pager scroll or style setter triggers.
     */
    public void setFadeEnabled(boolean fadeEnabled) {
        mFadeEnabled = fadeEnabled;
    }

    public void setUnderlineHeight(int underlineHeightDp) {
        mUnderlineHeight = underlineHeightDp;
        invalidate();
    }

    public void setIndicatorHeight(int indicatorHeightDp) {
        mIndicatorHeight = indicatorHeightDp;
        invalidate();
    }

    public void setIndicatorColor(int color) {
        mIndicatorColor = color;
        invalidate();
    }

    public void setSelectedTextColor(int color) {
        mSelectedTextColor = color;
        updateTabs();
    }

    public void setSmoothScrollWhenClickTab(boolean smooth) {
        mSmoothScroll = smooth;
    }

    public void setTextSize(int textSizeSp) {
        mTextSize = textSizeSp;
        updateTabs();
    }

    public void setTabPaddingLeftRight(int paddingDp) {
        mTabPadding = paddingDp;
        updateTabs();
    }

    public void setViewPager(ViewPager pager) {
        mPager = pager;
        // Removing first keeps the strip from being registered twice when setViewPager runs again
        // with the same pager.
        pager.removeOnPageChangeListener(this);
        pager.addOnPageChangeListener(this);
        mTabs.removeAllViews();
        // The pager needs its adapter before this call; a later change in page count shows only
        // after setViewPager runs again.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPager.setCurrentItem(position, mSmoothScroll);
                }
            });
            // Width 0 with weight 1 gives every tab an equal share of the row.
            mTabs.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        mPosition = pager.getCurrentItem();
        mOffset = 0;
        updateTabs();
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void updateTabs() {
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            TextView tab = (TextView) mTabs.getChildAt(i);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
            tab.setPadding(dp(mTabPadding), 0, dp(mTabPadding), 0);
            // This is the blend toward the selected colour: the current tab gets 1 - offset, the
            // next tab gets offset, and all others get 0. For example, at position 2 with offset
            // 0.3, tab 2 is 0.7 selected and tab 3 is 0.3.
            float selected = i == mPosition ? 1 - mOffset : i == mPosition + 1 ? mOffset : 0;
            if (!mFadeEnabled) {
                // Without fading the factor snaps to 0 or 1, so the next tab takes the selected
                // colour once the swipe passes halfway; at exactly 0.5 both tabs do, because
                // Math.round(0.5f) is 1.
                selected = Math.round(selected);
            }
            tab.setTextColor((Integer) mEvaluator.evaluate(selected, mTextColor, mSelectedTextColor));
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mTabs.getChildCount() == 0) {
            return;
        }
        int height = getHeight();
        mPaint.setColor(mUnderlineColor);
        canvas.drawRect(0, height - dp(mUnderlineHeight), mTabs.getWidth(), height, mPaint);
        // mPosition comes from the pager, whose pages match the tabs built in setViewPager, so it
        // indexes an existing tab.
        View current = mTabs.getChildAt(mPosition);
        float left = current.getLeft(), right = current.getRight();
        if (mOffset > 0 && mPosition < mTabs.getChildCount() - 1) {
            View next = mTabs.getChildAt(mPosition + 1);
            // Both edges move toward the next tab. With offset 0.25, going from a tab spanning
            // 0–100 to one spanning 100–250, the indicator spans 25–137.5.
            left += (next.getLeft() - left) * mOffset;
            right += (next.getRight() - right) * mOffset;
        }
        mPaint.setColor(mIndicatorColor);
        canvas.drawRect(left, height - dp(mIndicatorHeight), right, height, mPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mPosition = position;
        mOffset = positionOffset;
        updateTabs();
        View tab = mTabs.getChildAt(position);
        if (tab != null) {
            // Scrolls so the current tab, not the one being swiped toward, sits centred in the
            // strip.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Resetting the offset leaves only the selected tab coloured and puts the indicator under
        // it alone.
        mPosition = position;
        mOffset = 0;
        updateTabs();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
