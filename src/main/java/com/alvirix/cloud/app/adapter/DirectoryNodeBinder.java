/*
 * Binds a directory row in the tree list from a DirModel node. The arrow is rotated 90 degrees
 * while the node is selected. For leaf nodes it is made invisible but keeps its space, so names
 * stay in line with expandable rows.
 */
package com.alvirix.cloud.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvirix.cloud.app.R;
import com.alvirix.cloud.app.model.DirModel;
import com.alvirix.cloud.app.widget.TreeRecyclerview.TreeNode;
import com.alvirix.cloud.app.widget.TreeRecyclerview.TreeViewBinder;

/**
 * 部门的节点布局
 */
public class DirectoryNodeBinder extends TreeViewBinder<DirectoryNodeBinder.ViewHolder> {

    @Override
    public DirectoryNodeBinder.ViewHolder provideViewHolder(View itemView) {
        return new DirectoryNodeBinder.ViewHolder(itemView);
    }

    @Override
    public void bindView(ViewHolder holder, int position, TreeNode node) {
        // Rotation and image are reset first because view holders are reused across nodes.
        holder.ivArrow.setRotation(0);
        holder.ivArrow.setImageResource(R.mipmap.img_frag_mime_right_row);

        int rotateDegree = node.isSelected() ? 90 : 0;
        holder.ivArrow.setRotation(rotateDegree);

        // The node's content must be a DirModel, or this cast throws ClassCastException.
        DirModel dirNode = (DirModel) node.getContent();
        holder.tvName.setText(dirNode.getName());

        if(node.isLeaf()) {
            // INVISIBLE rather than GONE keeps the arrow's width, so leaf names line up with the
            // other rows.
            holder.ivArrow.setVisibility(View.INVISIBLE);
        } else {
            holder.ivArrow.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_item_treeview_dir;
    }

    public static class ViewHolder extends TreeViewBinder.ViewHolder {
        private ImageView ivArrow;
        private TextView tvName;

        public ViewHolder(View rootView) {
            super(rootView);
            this.ivArrow = (ImageView) rootView.findViewById(R.id.mArrowItemTreeViewDirIv);
            this.tvName = (TextView) rootView.findViewById(R.id.mNameItemTreeViewLeafTv);
        }

        public ImageView getIvArrow() {
            return ivArrow;
        }

        public TextView getTvName() {
            return tvName;
        }
    }
}
