/*
 * RecyclerView adapter for a grid of feedback image files. A null entry shows a "choose picture"
 * placeholder with no delete icon, and a non-null file is loaded by Glide with a rounded transform
 * and shows the delete icon and the dotted line. Only positions 0 to 2 show an image; later
 * positions hide it. Image taps and delete taps are passed to one listener with the holder's
 * current layout position. The list is stored as passed in, not copied, so the owner changes it
 * and must notify the adapter.
 */
package com.alvirix.cloud.app.mine.feedback;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.alvirix.cloud.app.R;
import com.alvirix.cloud.app.utils.GlideRoundTransform;

import java.io.File;
import java.util.List;

public class FeedBackGridAdapter extends RecyclerView.Adapter<FeedBackGridAdapter.ViewHolder> {

    private List<File> mDatas;
    private OnItemClickListener mOnItemClickListener;
    private Context mContext;

    public FeedBackGridAdapter(Context context, List<File> datas) {
        mDatas = datas;
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_xrcv_feed_back_image, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Positions from 3 on still count as items but have their image view hidden.
        if (position < 3) {
            holder.mImgFeedbackItemIv.setVisibility(View.VISIBLE);
            if (mDatas.get(position) == null) {
                holder.mDelImgFeedbackItemIv.setVisibility(View.GONE);
                holder.mImgFeedbackItemIv.setImageResource(R.mipmap.img_feedback_choose_pic);
            } else {
                // The file loads asynchronously, and the dotted line and delete icon are shown at
                // once.
                Glide.with(mContext).load(mDatas.get(position)).transform(new GlideRoundTransform(mContext, 30)).into(holder.mImgFeedbackItemIv);
                holder.mDottledLineFeedBackPicIv.setVisibility(View.VISIBLE);
                holder.mDelImgFeedbackItemIv.setVisibility(View.VISIBLE);
            }
            // Click handlers are attached only while binding, so a listener set after rows are
            // bound reaches only rows bound later.
            if (null != mOnItemClickListener) {
                holder.mImgFeedbackItemIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time, not captured at bind time, so it
                        // stays correct after items are inserted or removed.
                        mOnItemClickListener.onItemClick(v, holder.getLayoutPosition());
                    }
                });
                holder.mDelImgFeedbackItemIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dotted line is hidden before the listener is told, and the listener
                        // is expected to remove the image from the list.
                        holder.mDottledLineFeedBackPicIv.setVisibility(View.GONE);
                        mOnItemClickListener.onItemDelImageClick(v, holder.getLayoutPosition());
                    }
                });
            }
        } else {
            holder.mImgFeedbackItemIv.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // The count includes null placeholder entries and positions past the third.
        return mDatas.size();
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView mImgFeedbackItemIv;
        private final ImageView mDottledLineFeedBackPicIv;
        private final ImageView mDelImgFeedbackItemIv;

        public ViewHolder(View itemView) {
            super(itemView);
            mImgFeedbackItemIv = (ImageView) itemView.findViewById(R.id.mImgFeedbackItemIv);
            mDottledLineFeedBackPicIv = (ImageView) itemView.findViewById(R.id.mDottledLineFeedBackPicIv);
            mDelImgFeedbackItemIv = (ImageView) itemView.findViewById(R.id.mDelImgFeedbackItemIv);
        }
    }

    public interface OnItemClickListener {

        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);

        void onItemDelImageClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

}
