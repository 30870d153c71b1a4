/*
 * Binds a leaf row in the tree list from a FileModel node, showing its name and role. The unit
 * line is shown only when a unit name is present.
 */
package com.alvirix.cloud.app.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alvirix.cloud.app.R;
import com.alvirix.cloud.app.model.FileModel;
import com.alvirix.cloud.app.widget.TreeRecyclerview.TreeNode;
import com.alvirix.cloud.app.widget.TreeRecyclerview.TreeViewBinder;

/**
 * 文件的节点布局
 */
public class FileNodeBinder extends TreeViewBinder<FileNodeBinder.ViewHolder> {

    @Override
    public ViewHolder provideViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    public void bindView(ViewHolder holder, int position, TreeNode node) {
        // The node's content must be a FileModel, or this cast throws ClassCastException.
        FileModel fileNode = (FileModel) node.getContent();
        holder.mNameItemTreeViewLeafTv.setText(fileNode.getName());

        // TextUtils.isEmpty covers both null and "", so either case hides the unit line.
        if (!TextUtils.isEmpty(fileNode.getUnitName())) {
            holder.mClassItemTreeViewLeafTv.setVisibility(View.VISIBLE);
            holder.mClassItemTreeViewLeafTv.setText(fileNode.getUnitName());
        } else {
            // GONE removes the line's space, so rows with no unit name are shorter.
            holder.mClassItemTreeViewLeafTv.setVisibility(View.GONE);
        }
        // The role is set on every row, including rows with no unit name.
        holder.mRoleNameItemTreeViewLeafTv.setText(fileNode.getRole());
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_item_treeview_leaf;
    }

    class ViewHolder extends TreeViewBinder.ViewHolder {
        final TextView mNameItemTreeViewLeafTv;
        final TextView mClassItemTreeViewLeafTv;
        final TextView mRoleNameItemTreeViewLeafTv;
        ViewHolder(View v) {
            super(v);
            mNameItemTreeViewLeafTv = (TextView) v.findViewById(R.id.mNameItemTreeViewLeafTv);
            mClassItemTreeViewLeafTv = (TextView) v.findViewById(R.id.mClassItemTreeViewLeafTv);
            mRoleNameItemTreeViewLeafTv = (TextView) v.findViewById(R.id.mRoleNameItemTreeViewLeafTv);
        }
    }
}
