/*
 * Contacts are sorted in place by first letter when the adapter is built, with entries whose first
 * letter is "-" moved to the end. Each row shows a contact's name, role and unit, and row clicks
 * go to an optional listener. getAdapterIndex returns the first letters in the same order as the
 * rows, so index i in that list matches row position i.
 */
package com.alvirix.cloud.app.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvirix.cloud.app.R;
import com.alvirix.cloud.app.model.http.MsgContactListModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class IndexTemplateContactAdapter extends RecyclerView.Adapter<IndexTemplateContactAdapter.Holder> implements IContactAdapter {

    private OnIndexItemClickListener mOnIndexItemClickListener;
    private ArrayList<MsgContactListModel.DataBean> mAllDatas;

    /**
     * The caller's list is sorted in place and then kept by reference, so the caller sees the new
     * order, and later changes to that list show up here.
     */
    public IndexTemplateContactAdapter(ArrayList<MsgContactListModel.DataBean> allDatas) {
        // 按首字母排序---不重要 靠后
        Collections.sort(allDatas, new Comparator<MsgContactListModel.DataBean>() {
            @Override
            public int compare(MsgContactListModel.DataBean lhs, MsgContactListModel.DataBean rhs) {
                // "-" sorts after every other letter, and two "-" entries compare equal. Other
                // letters use String natural order. Example: B, -, A becomes A, B, -.
                if(TextUtils.equals("-",lhs.getFirstLetter())) {
                    return TextUtils.equals("-", rhs.getFirstLetter()) ? 0 : 1;
                }
                if (TextUtils.equals("-", rhs.getFirstLetter())) {
                    return -1;
                }
                return lhs.getFirstLetter().compareTo(rhs.getFirstLetter());
            }
        });
        mAllDatas = allDatas;
    }

    @Override
    public IndexTemplateContactAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_index_template, parent, false));
    }

    @Override
    public void onBindViewHolder(IndexTemplateContactAdapter.Holder holder, int position) {
        final MsgContactListModel.DataBean model = mAllDatas.get(position);
        holder.mNameItemStudentTemplateTv.setText(model.getName());
        holder.mRoleNameItemStudentTemplateTv.setText(model.getRole());
        holder.mClassItemStudentTemplateTv.setText(model.getUnitName());
        // The listener is read at bind time, so it must be set before rows are bound. Rows bound
        // earlier get no click handler until they are bound again.
        if (mOnIndexItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // model is the final local captured for this row, so a click reports the
                    // contact that was bound to this holder.
                    mOnIndexItemClickListener.onIndexItemClick(model);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return mAllDatas == null ? 0 : mAllDatas.size();
    }

    public void setOnIndexItemClickListener(OnIndexItemClickListener itemIndexClickListener) {
        mOnIndexItemClickListener = itemIndexClickListener;
    }

    // 初始化索引
    @Override
    public List<String> getAdapterIndex() {
        // One entry is added per row and duplicates are kept, so A, A, B stays three entries. This
        // keeps positions aligned with the adapter.
        List<String> allFirstLetter = new ArrayList<>();
        for (int i = 0; i < mAllDatas.size(); i++) {
            allFirstLetter.add(mAllDatas.get(i).getFirstLetter());
        }
        return allFirstLetter;
    }

    /**
     * The three text views are looked up once when the row is inflated and reused whenever the
     * holder is rebound.
     */
    class Holder extends RecyclerView.ViewHolder {
        final TextView mNameItemStudentTemplateTv;
        final TextView mClassItemStudentTemplateTv;
        final TextView mRoleNameItemStudentTemplateTv;

        Holder(View v) {
            super(v);
            mNameItemStudentTemplateTv = (TextView) v.findViewById(R.id.mNameItemStudentTemplateTv);
            mClassItemStudentTemplateTv = (TextView) v.findViewById(R.id.mClassItemStudentTemplateTv);
            mRoleNameItemStudentTemplateTv = (TextView) v.findViewById(R.id.mRoleNameItemStudentTemplateTv);

        }
    }

    public interface OnIndexItemClickListener {
        void onIndexItemClick(MsgContactListModel.DataBean contactModel);
    }

}
