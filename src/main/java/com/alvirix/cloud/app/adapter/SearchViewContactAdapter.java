/*
 * Contact search results are listed from MsgSearchContactModel.getData(), one row per entry, each
 * showing name, unit and role. A null entry or an empty field shows as blank text. A row click
 * passes the bound entry to an optional listener.
 */
package com.alvirix.cloud.app.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvirix.cloud.app.R;
import com.alvirix.cloud.app.model.http.MsgSearchContactModel;

public class SearchViewContactAdapter extends RecyclerView.Adapter<SearchViewContactAdapter.Holder> {

    public OnSearchItemClickListener mOnSearchItemClickListener;
    /**
     * Both fields are public, and the model is read again on every bind and count, so replacing or
     * changing its data needs an adapter notify.
     */
    public MsgSearchContactModel mAllDatas;

    public SearchViewContactAdapter(MsgSearchContactModel allDatas) {
        mAllDatas = allDatas;
    }

    @Override
    public SearchViewContactAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SearchViewContactAdapter.Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_searchview, parent, false));
    }

    @Override
    public void onBindViewHolder(SearchViewContactAdapter.Holder holder, int position) {
        // A null entry in the list is tolerated: all three strings stay empty and the row shows
        // blanks.
        final MsgSearchContactModel.DataBean searchModel = mAllDatas.getData().get(position);
        String name = "";
        String unitName = "";
        String role = "";
        if (searchModel != null) {
            // TextUtils.isEmpty is true for both null and "", so in either case setText gets an
            // empty string and not null.
            if (TextUtils.isEmpty(searchModel.getName())) {
                name = "";
            } else {
                name = searchModel.getName();
            }
            if (TextUtils.isEmpty(searchModel.getUnitName())) {
                unitName = "";
            } else {
                unitName = searchModel.getUnitName();
            }
            if (TextUtils.isEmpty(searchModel.getRole())) {
                role = "";
            } else {
                role = searchModel.getRole();
            }
        }

        holder.mUserNameSearchViewItemTv.setText(name);
        holder.mClassNameSearchViewItemTv.setText(unitName);
        holder.mRoleNameSearchViewItemTv.setText(role);

        // The listener is checked at bind time, so it must be set before rows are bound for their
        // clicks to work.
        if (mOnSearchItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bean is passed as bound, so a null list entry reaches the listener as
                    // null.
                    mOnSearchItemClickListener.onItemClick(searchModel);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null data list gives zero rows, but the model itself must not be null because
        // getData() is called on it.
        return mAllDatas.getData() == null ? 0 : mAllDatas.getData().size();
    }

    public void setOnSearchItemClickListener(OnSearchItemClickListener listener) {
        mOnSearchItemClickListener = listener;
    }

    public interface OnSearchItemClickListener {
        void onItemClick(MsgSearchContactModel.DataBean searchModel);
    }

    class Holder extends RecyclerView.ViewHolder {
        final TextView mUserNameSearchViewItemTv;
        final TextView mClassNameSearchViewItemTv;
        final TextView mRoleNameSearchViewItemTv;

        Holder(View v) {
            super(v);
            mUserNameSearchViewItemTv = (TextView) v.findViewById(R.id.mUserNameSearchViewItemTv);
            mClassNameSearchViewItemTv = (TextView) v.findViewById(R.id.mClassNameSearchViewItemTv);
            mRoleNameSearchViewItemTv = (TextView) v.findViewById(R.id.mRoleNameSearchViewItemTv);
        }
    }

}
