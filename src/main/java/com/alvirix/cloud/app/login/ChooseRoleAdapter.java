/*
 * Shows a list of RolesBean entries as rows with their role detail text and marks the row at
 * mHighLightIndex as selected with a blue text colour, a checked background and a right icon.
 * Tapping a row reports its layout position to the item listener, moves the highlight to that row
 * and redraws the whole list. Click handling is attached during binding, so rows bound before
 * setOnItemClickListener is called stay unclickable until they are bound again.
 */
package com.alvirix.cloud.app.login;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvirix.cloud.app.R;
import com.alvirix.cloud.app.model.bean.RolesBean;
import com.alvirix.cloud.app.recycleview.OnItemClickListenter;

import java.util.List;

public class ChooseRoleAdapter extends RecyclerView.Adapter<ChooseRoleAdapter.ViewHolder> {

    /**
     * Public and read on every bind; a null list shows zero rows.
     */
    public List<RolesBean> datas = null;
    /**
     * Position of the selected row; a value outside the list highlights nothing.
     */
    public int mHighLightIndex;

    public ChooseRoleAdapter(List<RolesBean> datas, int highLightIndex) {
        this.datas = datas;
        mHighLightIndex = highLightIndex;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.rcv_item_switch_account_layout, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // Both branches set all three views, so a recycled holder never keeps the look of the row
        // it showed before.
        if (position == mHighLightIndex) {
            viewHolder.mNameSwitchAccountXrcvTv.setTextColor(Color.parseColor("#05AFF7"));
            viewHolder.mFrameSwitchAccountXrcvLl.setBackgroundResource(R.drawable.bg_shape_switch_account_check_bg);
            viewHolder.mIconRightSwitchAccountXrcvIv.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mNameSwitchAccountXrcvTv.setTextColor(Color.parseColor("#737780"));
            viewHolder.mFrameSwitchAccountXrcvLl.setBackgroundResource(R.drawable.bg_shape_activity_login_input_username);
            viewHolder.mIconRightSwitchAccountXrcvIv.setVisibility(View.GONE);
        }
        RolesBean rolesBean = datas.get(position);
        viewHolder.mNameSwitchAccountXrcvTv.setText(rolesBean.getRoleDetail());
        // A fresh handler is set on each bind, replacing the one from the holder's previous row.
        if (mOnItemClickListener != null) {
            viewHolder.mFrameSwitchAccountXrcvLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener gets the current layout position, while the highlight uses the
                    // position captured at bind time; notifyDataSetChanged rebinds every row so
                    // the old highlight is cleared.
                    int layoutPosition = viewHolder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(viewHolder.mFrameSwitchAccountXrcvLl, layoutPosition);
                    mHighLightIndex = position;
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    /**
     * 设置Item点击监听
     */
    public void setOnItemClickListener(OnItemClickListenter listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Checked in onBindViewHolder, not at click time, to decide whether a row gets a click handler
     * at all.
     */
    private OnItemClickListenter mOnItemClickListener;

    static class ViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout mFrameSwitchAccountXrcvLl;
        private final ImageView mIconImgSwitchAccountXrcvIv;
        private final TextView mNameSwitchAccountXrcvTv;
        private final ImageView mIconRightSwitchAccountXrcvIv;

        ViewHolder(View view) {
            super(view);
            mFrameSwitchAccountXrcvLl = view.findViewById(R.id.mFrameSwitchAccountXrcvLl);
            mIconImgSwitchAccountXrcvIv = view.findViewById
                    (R.id.mIconImgSwitchAccountXrcvIv);
            mNameSwitchAccountXrcvTv = view.findViewById
                    (R.id.mNameSwitchAccountXrcvTv);
            mIconRightSwitchAccountXrcvIv = view.findViewById
                    (R.id.mIconRightSwitchAccountXrcvIv);
        }
    }
}
