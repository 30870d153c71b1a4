package com.alvirix.cloud.app.widget.TreeRecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Shows the tree nodes whose content has this binder's layout id.
 */
public abstract class TreeViewBinder<VH extends TreeViewBinder.ViewHolder> implements LayoutItemType {

    public abstract VH provideViewHolder(View itemView);

    public abstract void bindView(VH holder, int position, TreeNode node);

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View rootView) {
            super(rootView);
        }
    }
}
