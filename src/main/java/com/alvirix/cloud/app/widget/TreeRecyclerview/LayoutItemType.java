package com.alvirix.cloud.app.widget.TreeRecyclerview;

/**
 * The content of a tree node: its layout picks the TreeViewBinder (of the same layout id) that
 * shows it.
 */
public interface LayoutItemType {
    int getLayoutId();
}
