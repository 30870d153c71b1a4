package com.alvirix.cloud.app.widget.TreeRecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a tree as a list: the roots and, under each expanded (selected) node, its children,
 * indented by depth (the item view's tag keeps its own left padding). Tapping a node that is not a leaf expands or collapses it; the listener hears
 * the tap first and may take it over by returning true.
 */
public class TreeViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int INDENT_DP = 20;
    private final List<? extends TreeViewBinder> mBinders;
    private final List<TreeNode> mRoots = new ArrayList<>();
    private final List<TreeNode> mDisplayNodes = new ArrayList<>();
    private OnTreeNodeListener mOnTreeNodeListener;

    public interface OnTreeNodeListener {
        /**
         * @return true when the tap is handled and the tree should not change by itself
         */
        boolean onClick(TreeNode node, RecyclerView.ViewHolder holder);

        void onToggle(boolean isExpand, RecyclerView.ViewHolder holder);
    }

    public TreeViewAdapter(List<TreeNode> nodes, List<? extends TreeViewBinder> viewBinders) {
        mBinders = viewBinders;
        refresh(nodes);
    }

    public void setOnTreeNodeListener(OnTreeNodeListener onTreeNodeListener) {
        mOnTreeNodeListener = onTreeNodeListener;
    }

    /** Shows these roots, with what is expanded under them. */
    public void refresh(List<TreeNode> nodes) {
        mRoots.clear();
        mRoots.addAll(nodes);
        refreshChildData();
    }

    /** Shows children added to or removed from nodes since the last refresh. */
    public void refreshChildData() {
        mDisplayNodes.clear();
        for (TreeNode root : mRoots) {
            addDisplayed(root);
        }
        notifyDataSetChanged();
    }

    private void addDisplayed(TreeNode node) {
        mDisplayNodes.add(node);
        if (node.isSelected() && node.getChildList() != null) {
            for (Object child : node.getChildList()) {
                addDisplayed((TreeNode) child);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return mDisplayNodes.get(position).getContent().getLayoutId();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return binderOf(viewType).provideViewHolder(view);
    }

    private TreeViewBinder binderOf(int layoutId) {
        for (TreeViewBinder binder : mBinders) {
            if (binder.getLayoutId() == layoutId) {
                return binder;
            }
        }
        throw new IllegalStateException("no binder for layout " + layoutId);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final TreeNode node = mDisplayNodes.get(position);
        View item = holder.itemView;
        if (!(item.getTag() instanceof Integer)) {
            item.setTag(item.getPaddingLeft());
        }
        int indent = (int) (INDENT_DP * item.getResources().getDisplayMetrics().density) * node.getDepth();
        item.setPadding((Integer) item.getTag() + indent, item.getPaddingTop(), item.getPaddingRight(), item.getPaddingBottom());
        binderOf(getItemViewType(position)).bindView((TreeViewBinder.ViewHolder) holder, position, node);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!node.isLeaf()) {
                    node.toggle();
                }
                if (mOnTreeNodeListener != null && mOnTreeNodeListener.onClick(node, holder)) {
                    return;
                }
                refreshChildData();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDisplayNodes.size();
    }
}
