/*
 * Groups consecutive rows by the name GroupListener gives them and reserves room above each row.
 * The room is a header's height above a group's first row and a divider's height above the others.
 * onDrawOver paints into that room. For the topmost visible row it paints a header pinned to the
 * top of the list, which the next group's header pushes up as it arrives. Instances come only from
 * Builder, whose setters write straight into the one decoration it holds.
 */
package com.alvirix.cloud.app.widget.stickydecoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

/**
 * Draws a header with the group's name above the first row of each group, and keeps the current
 * group's header stuck to the top while its rows scroll under it; rows within a group are
 * separated by a divider line.
 */
public class StickyDecoration extends RecyclerView.ItemDecoration {
    private final GroupListener mGroupListener;
    private final Paint mGroupPaint = new Paint(), mDividePaint = new Paint(), mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Values are in pixels. getItemOffsets and onDrawOver read the same heights, so headers and
     * dividers exactly fill the space reserved for them.
     */
    private int mGroupHeight = 80, mDivideHeight = 1, mTextSideMargin = 40;

    private StickyDecoration(GroupListener groupListener) {
        mGroupListener = groupListener;
    }

    private boolean isFirstInGroup(int position) {
        // TextUtils.equals treats two null names as equal, so consecutive null-named rows also
        // form one group.
        return position == 0 || !TextUtils.equals(mGroupListener.getGroupName(position - 1), mGroupListener.getGroupName(position));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Rows with no adapter position, such as ones being removed, get no extra room.
        if (position != RecyclerView.NO_POSITION) {
            outRect.top = isFirstInGroup(position) ? mGroupHeight : mDivideHeight;
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Headers and dividers span the width inside the list's horizontal padding.
        int left = parent.getPaddingLeft(), right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            String group = mGroupListener.getGroupName(position);
            if (i == 0) {
                // the top row's header sticks, pushed up by the next group's header
                int bottom = Math.max(mGroupHeight, child.getTop());
                if (position + 1 < state.getItemCount() && !TextUtils.equals(group, mGroupListener.getGroupName(position + 1))) {
                    // When this row is the group's last, the header bottom follows the row's
                    // bottom, so the header slides up as the next one arrives. For example, a
                    // header of 80 with the row bottom at 50 is drawn from -30 to 50.
                    bottom = Math.min(bottom, child.getBottom());
                }
                drawGroup(c, group, left, right, bottom);
            } else if (isFirstInGroup(position)) {
                drawGroup(c, group, left, right, child.getTop());
            } else {
                // Fills the divider gap that getItemOffsets reserved above the row.
                c.drawRect(left, child.getTop() - mDivideHeight, right, child.getTop(), mDividePaint);
            }
        }
    }

    private void drawGroup(Canvas c, String group, int left, int right, int bottom) {
        c.drawRect(left, bottom - mGroupHeight, right, bottom, mGroupPaint);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Centres the font's full height in the header. The baseline sits half of (header height
        // minus text height) above the bottom, raised again by the font's extent below the
        // baseline.
        float baseline = bottom - (mGroupHeight - (fm.bottom - fm.top)) / 2 - fm.bottom;
        // A null group name is drawn as empty text.
        c.drawText(group == null ? "" : group, left + mTextSideMargin, baseline, mTextPaint);
    }

    public static class Builder {
        private final StickyDecoration mDecoration;

        private Builder(GroupListener groupListener) {
            mDecoration = new StickyDecoration(groupListener);
        }

        /**
         * The only way to create the decoration; each setter changes that one instance, and build
         * returns it.
         */
        public static Builder init(GroupListener groupListener) {
            return new Builder(groupListener);
        }

        public Builder setGroupBackground(int color) {
            mDecoration.mGroupPaint.setColor(color);
            return this;
        }

        public Builder setGroupHeight(int height) {
            mDecoration.mGroupHeight = height;
            return this;
        }

        public Builder setDivideColor(int color) {
            mDecoration.mDividePaint.setColor(color);
            return this;
        }

        public Builder setDivideHeight(int height) {
            mDecoration.mDivideHeight = height;
            return this;
        }

        public Builder setGroupTextColor(int color) {
            mDecoration.mTextPaint.setColor(color);
            return this;
        }

        public Builder setGroupTextSize(int size) {
            mDecoration.mTextPaint.setTextSize(size);
            return this;
        }

        public Builder setTextSideMargin(int margin) {
            mDecoration.mTextSideMargin = margin;
            return this;
        }

        public StickyDecoration build() {
            return mDecoration;
        }
    }
}
