package com.alvirix.cloud.app.widget.TreeRecyclerview;

import java.util.ArrayList;
import java.util.List;

/**
 * One node of an expandable tree. Its children are null until some are added (not loaded yet);
 * a selected node is expanded.
 */
public class TreeNode<T extends LayoutItemType> {
    private final T content;
    private TreeNode parent;
    private List<TreeNode> childList;
    private boolean isLeaf;
    private boolean isSelected;

    public TreeNode(T content) {
        this.content = content;
    }

    public T getContent() {
        return content;
    }

    public void setIsLeaf(boolean isLeaf) {
        this.isLeaf = isLeaf;
    }

    public boolean isLeaf() {
        return isLeaf;
    }

    public boolean isSelected() {
        return isSelected;
    }

    void toggle() {
        isSelected = !isSelected;
    }

    public List<TreeNode> getChildList() {
        return childList;
    }

    public TreeNode addChild(TreeNode node) {
        if (childList == null) {
            childList = new ArrayList<>();
        }
        childList.add(node);
        node.parent = this;
        return this;
    }

    /** 0 for a root, 1 for its children, and so on. */
    int getDepth() {
        return parent == null ? 0 : parent.getDepth() + 1;
    }
}
