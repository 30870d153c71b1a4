package com.alvirix.cloud.app.recycleview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvirix.cloud.app.recycleview.indicator.BaseIndicatorController;
import com.alvirix.cloud.app.recycleview.indicator.SemiCircleSpinIndicator;

/**
 * RecyclerView with pull-to-refresh and load-more. The adapter set on it is wrapped: a refresh
 * header is always row 0 (of no height while idle, and when pull-refresh is off), so the given
 * adapter's rows appear one position later; a load-more footer is the last row while loading
 * more is enabled.
 */
public class XRecyclerView extends RecyclerView {
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;

    private final RefreshHeader mHeader;
    private final TextView mFooter;
    private WrapAdapter mWrapAdapter;
    private onLoadingListener mLoadingListener;
    private boolean mPullRefreshEnabled = true;
    private boolean mLoadingMoreEnabled = true;
    private boolean mLoadingData;
    private float mLastY = -1;

    public interface onLoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHeader = new RefreshHeader(context);
        mFooter = new TextView(context);
        mFooter.setGravity(Gravity.CENTER);
        mFooter.setPadding(0, 30, 0, 30);
        mFooter.setText("正在加载...");
        mFooter.setVisibility(GONE);
    }

    public void setPullRefreshEnabled(boolean enabled) {
        mPullRefreshEnabled = enabled;
    }

    /**
     * Shows or hides the load-more footer; the current page is taken as loaded.
     */
    public void setLoadingMoreEnabled(boolean enabled) {
        mLoadingMoreEnabled = enabled;
        mLoadingData = false;
        mFooter.setVisibility(GONE);
        if (mWrapAdapter != null) {
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    public void setOnLoadingListener(onLoadingListener listener) {
        mLoadingListener = listener;
    }

    /** Ends a refresh the listener was asked for. */
    public void refreshComplete() {
        mHeader.refreshComplete();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        mWrapAdapter = new WrapAdapter(adapter);
        super.setAdapter(mWrapAdapter);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || mLoadingListener == null || mLoadingData || !mLoadingMoreEnabled
                || !(getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager lm = (LinearLayoutManager) getLayoutManager();
        if (lm.getItemCount() > 2 && lm.findLastVisibleItemPosition() >= lm.getItemCount() - 1) {
            mLoadingData = true;
            mFooter.setVisibility(VISIBLE);
            mLoadingListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (mLastY == -1) {
            mLastY = e.getRawY();
        }
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = e.getRawY() - mLastY;
                mLastY = e.getRawY();
                if (mPullRefreshEnabled && mHeader.getParent() != null && !canScrollVertically(-1)) {
                    mHeader.onMove(deltaY / 2);
                    if (mHeader.getVisibleHeight() > 0 && mHeader.mState < RefreshHeader.STATE_REFRESHING) {
                        return false;
                    }
                }
                break;
            default:
                mLastY = -1;
                if (mPullRefreshEnabled && mHeader.releaseAction() && mLoadingListener != null) {
                    mLoadingListener.onRefresh();
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    /** The refresh header: a spinner and a line of text, as high as it has been pulled. */
    static class RefreshHeader extends LinearLayout implements BaseRefreshHeader {
        private static final int TRIGGER_HEIGHT = 160;
        private final TextView mStatus;
        private final SpinnerView mSpinner;
        int mState = STATE_NORMAL;

        RefreshHeader(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            mSpinner = new SpinnerView(context, new SemiCircleSpinIndicator());
            addView(mSpinner, new LayoutParams(60, 60));
            mStatus = new TextView(context);
            mStatus.setPadding(20, 0, 0, 0);
            addView(mStatus);
            setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            setState(STATE_NORMAL);
        }

        int getVisibleHeight() {
            return getLayoutParams().height;
        }

        private void setVisibleHeight(int height) {
            ViewGroup.LayoutParams lp = getLayoutParams();
            lp.height = Math.max(0, height);
            setLayoutParams(lp);
        }

        private void setState(int state) {
            mState = state;
            mStatus.setText(state == STATE_REFRESHING ? "正在刷新..." : state == STATE_DONE ? "刷新完成"
                    : state == STATE_RELEASE_TO_REFRESH ? "释放立即刷新" : "下拉刷新");
            mSpinner.setRunning(state == STATE_REFRESHING);
        }

        @Override
        public void onMove(float delta) {
            if (getVisibleHeight() > 0 || delta > 0) {
                setVisibleHeight(getVisibleHeight() + (int) delta);
                if (mState < STATE_REFRESHING) {
                    setState(getVisibleHeight() > TRIGGER_HEIGHT ? STATE_RELEASE_TO_REFRESH : STATE_NORMAL);
                }
            }
        }

        @Override
        public boolean releaseAction() {
            boolean refresh = mState == STATE_RELEASE_TO_REFRESH;
            if (refresh) {
                setState(STATE_REFRESHING);
            }
            setVisibleHeight(mState == STATE_REFRESHING ? TRIGGER_HEIGHT : 0);
            return refresh;
        }

        @Override
        public void refreshComplete() {
            setState(STATE_DONE);
            setVisibleHeight(0);
            setState(STATE_NORMAL);
        }
    }

    /** Draws an indicator and runs its animation while refreshing. */
    static class SpinnerView extends View {
        private final BaseIndicatorController mIndicator;
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        SpinnerView(Context context, BaseIndicatorController indicator) {
            super(context);
            mIndicator = indicator;
            mIndicator.setTarget(this);
            mPaint.setColor(Color.GRAY);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(4);
        }

        void setRunning(boolean running) {
            mIndicator.setAnimationStatus(running);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            mIndicator.draw(canvas, mPaint);
        }
    }

    private class WrapAdapter extends Adapter<ViewHolder> {
        private final Adapter mAdapter;

        WrapAdapter(Adapter adapter) {
            mAdapter = adapter;
            mAdapter.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    notifyItemRangeChanged(positionStart + 1, itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart + 1, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart + 1, itemCount);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mAdapter.getItemCount() + (mLoadingMoreEnabled ? 2 : 1);
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) return TYPE_HEADER;
            if (position > mAdapter.getItemCount()) return TYPE_FOOTER;
            return mAdapter.getItemViewType(position - 1);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_HEADER || viewType == TYPE_FOOTER) {
                View view = viewType == TYPE_HEADER ? mHeader : mFooter;
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                return new ViewHolder(view) {
                };
            }
            return mAdapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (position > 0 && position <= mAdapter.getItemCount()) {
                mAdapter.onBindViewHolder(holder, position - 1);
            }
        }
    }
}
