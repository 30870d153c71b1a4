/*
 * Builds a grouped, indexed contact list from a RecyclerView and a side index bar, both inflated
 * from one layout. setAdapter is the single entry point. It installs the adapter, builds the
 * distinct section labels from the adapter's per-item index list for the side bar, and adds a
 * sticky group header decoration whose group name for a position is that position's index entry.
 * It also sets a vertical LinearLayoutManager, which the side bar casts to when it scrolls.
 */
package com.alvirix.cloud.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.alvirix.cloud.app.R;
import com.alvirix.cloud.app.adapter.IndexTemplateContactAdapter;
import com.alvirix.cloud.app.utils.DensityUtil;
import com.alvirix.cloud.app.widget.stickydecoration.GroupListener;
import com.alvirix.cloud.app.widget.stickydecoration.StickyDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * @类描述:     索引列表，RecyclerView，StickyDecoration，IndexTemplateContactSlideBar等
 */
public class IndexTemplateContactLayout extends RelativeLayout {
    private IndexTemplateContactSlideBar mIndexContactSb;
    private RecyclerView mContactContactRCV;
    private int mSuspensionItemHeight;
    private int mCurrPosition = 0;
    private IndexTemplateContactAdapter mAdapter = null;

    public IndexTemplateContactLayout(Context context) {
        this(context, null);
    }

    public IndexTemplateContactLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexTemplateContactLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates with this layout as the parent and attaches the result. The layout must hold
        // mContactContactRCV and mIndexContactSlideBar as siblings, because the side bar looks up
        // the list through its own parent.
        LayoutInflater.from(context).inflate(R.layout.layout_conversation_student_template, this, true);
        mContactContactRCV = (RecyclerView) findViewById(R.id.mContactContactRCV);
        mIndexContactSb = (IndexTemplateContactSlideBar) findViewById(R.id.mIndexContactSlideBar);

    }

    public void setAdapter(IndexTemplateContactAdapter adapter) {
        // This list is read by position, one entry per item, so it must be as long as the
        // adapter's item list.
        final List<String> adapterIndexs = adapter.getAdapterIndex();
        this.mAdapter = adapter;
        mContactContactRCV.setAdapter(adapter);

        // Keeps the first appearance of each label, in order: A, A, B, A gives A, B. The side bar
        // can hold at most 27 labels.
        if (adapterIndexs != null) {
            ArrayList<String> indexs = new ArrayList<>();
            for (int i = 0; i < adapterIndexs.size(); i++) {
                String index = adapterIndexs.get(i);
                if (!indexs.contains(index)){
                    indexs.add(index);
                }
            }
            mIndexContactSb.setSections(indexs);
        }

        StickyDecoration decoration = StickyDecoration.Builder.init(new GroupListener() {
            @Override
            public String getGroupName(int position) {
                // Reads the list captured when setAdapter ran, so the adapter must return a
                // non-null list that stays aligned with its items while rows are drawn.
                return adapterIndexs.get(position);
            }
        }).setGroupBackground(Color.parseColor("#F7F8FA"))//背景颜色
                .setGroupHeight(DensityUtil.dip2px(getContext(), 28))//组开高度
                .setDivideColor(Color.parseColor("#E6E9F0")).setDivideHeight(DensityUtil.dip2px(getContext(), 0.5f))//设置item 分割线
                .setGroupTextColor(Color.parseColor("#2E3033")).setGroupTextSize(DensityUtil.sp2px(getContext(), 15)) //字体颜色，字体大小
                .setTextSideMargin(DensityUtil.dip2px(getContext(), 15))                             //文字边距
                .build();
        mContactContactRCV.addItemDecoration(decoration);
        // The side bar casts the layout manager to LinearLayoutManager when it scrolls, so it must
        // stay linear.
        final LinearLayoutManager lm = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mContactContactRCV.setLayoutManager(lm);
        mContactContactRCV.setHasFixedSize(true);
    }
}
