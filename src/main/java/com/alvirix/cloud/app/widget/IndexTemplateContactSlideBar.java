/*
 * Draws a vertical strip of up to 27 index labels and scrolls a sibling RecyclerView when one is
 * touched or dragged over. The labels live in a fixed list of 27 slots that starts all empty;
 * setSections writes the real labels into a block centered on slot 13. onMeasure splits the height
 * into 27 equal rows, onDraw places each label in its row, and onTouchEvent maps the touch's y
 * value to a row. For a non-empty row it scrolls the list to the first item whose index label
 * matches. The list's adapter must implement IContactAdapter.
 */
package com.alvirix.cloud.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.alvirix.cloud.app.R;
import com.alvirix.cloud.app.adapter.IContactAdapter;
import com.alvirix.cloud.app.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class IndexTemplateContactSlideBar extends View {
    /**
     * Always holds exactly 27 entries; empty strings draw nothing and ignore touches.
     */
    private ArrayList<String> mSections = new ArrayList<String>();
    private int mAvgWidth;
    private int mAvgHeight;
    private Paint mPaint;
    private RecyclerView mContactContactRCV;

    public IndexTemplateContactSlideBar(Context context) {
        this(context, null);
    }

    public IndexTemplateContactSlideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexTemplateContactSlideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSections();
        initView();
    }

    private void initSections() {
        for (int i = 0; i < 27; i++) {
            mSections.add("");
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int height = getMeasuredHeight();
        final int width = getMeasuredWidth();
        // Half the width is the x center, which matches the Paint's centered text alignment.
        mAvgWidth = width / 2;
        // A 540 px tall bar gives rows 20 px high.
        mAvgHeight = height / 27;  //27为slideBar 的个数
    }

    private void initView() {
        mPaint = new Paint();
        mPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        mPaint.setTextSize(DensityUtil.sp2px(getContext(), 12));
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setColor(Color.parseColor("#05AFF7"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < mSections.size(); i++) {
            // Row i's text baseline sits at the bottom of that row: with 20 px rows, slot 0 is
            // drawn at y 20 and slot 13 at y 280.
            canvas.drawText(mSections.get(i) + "", mAvgWidth, mAvgHeight * (i + 1), mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_DOWN: {
                // With 20 px rows, y = 45 maps to slot 2. The value is clamped to 0 through 26, so
                // drags beyond the bar pick the end slots.
                int index = (int) (event.getY() / mAvgHeight); // 27,字母的个数
                if (index < 0) {
                    index = 0;
                }
                if (index > mSections.size() - 1) {
                    index = mSections.size() - 1;
                }
                setRecyclerViewSection(index);
            }
            break;
        }
        // Every event is consumed, so this view keeps receiving the moves of a drag that started
        // on it.
        return true;
    }


    private void setRecyclerViewSection(int index) {
        if (TextUtils.isEmpty(mSections.get(index))) {
            return;
        }
        if (mContactContactRCV == null) {
            // Found once through the parent and cached, so the list must be a sibling inside the
            // same parent.
            mContactContactRCV = (RecyclerView) ((ViewGroup) getParent()).findViewById(R.id.mContactContactRCV);
        }
        RecyclerView.Adapter adapter = mContactContactRCV.getAdapter();
        if (!(adapter instanceof IContactAdapter)) {
            throw new RuntimeException("使用Adatper必须调用IContactAdatper接口,并初始化");
        }
        IContactAdapter contactAdapter = (IContactAdapter) adapter;
        List<String> adapterDatas = contactAdapter.getAdapterIndex();
        // Scrolls to the first item whose label matches and puts it at the top with zero offset;
        // if no item matches, nothing moves.
        for (int i = 0; i < adapterDatas.size(); i++) {
            String nameIndex = adapterDatas.get(i);
            if (TextUtils.equals(nameIndex, mSections.get(index))) {
                LinearLayoutManager lm = (LinearLayoutManager) mContactContactRCV.getLayoutManager();
                lm.scrollToPositionWithOffset(i, 0);
                return;
            }
        }
    }

    /**
     * Both branches compute the same start so the block sits around slot 13: 4 labels fill slots
     * 11 to 14 and 5 labels fill slots 11 to 15. More than 27 labels make the start negative and
     * set throws. Slots outside the new block keep any earlier labels.
     */
    public void setSections(ArrayList<String> currSections) {
        int startSectionIndex;
        if (currSections.size() % 2 == 0) {
            startSectionIndex = 13 - currSections.size() / 2;
        } else {
            startSectionIndex = 13 - currSections.size() / 2;
        }
        for (int i = 0; i < currSections.size(); i++) {
            mSections.set(startSectionIndex + i, currSections.get(i));
        }


    }
}
