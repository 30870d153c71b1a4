/*
 * Checks how many rows a TreeViewAdapter shows as rows are tapped, with no RecyclerView: tap
 * creates and binds a holder for one position and clicks its view, so the adapter's own click
 * handling does the toggling. It runs on Robolectric with a plain Application, so the app's
 * startup is not involved.
 */
package com.alvirix.cloud.app.widget.TreeRecyclerview;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The contact tree: tapping a unit expands it (children loaded later appear too), tapping again collapses it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TreeViewAdapterTest {
    /**
     * One layout for every node, the same id that the binder below returns from getLayoutId.
     */
    private static final LayoutItemType ROW = () -> android.R.layout.simple_list_item_1;

    @Test
    public void tapExpandsAndCollapsesAUnit() {
        TreeNode<LayoutItemType> unit = new TreeNode<>(ROW);
        TreeNode<LayoutItemType> other = new TreeNode<>(ROW);
        // Binds nothing, since the test reads only row counts and never row content.
        TreeViewBinder<TreeViewBinder.ViewHolder> binder = new TreeViewBinder<TreeViewBinder.ViewHolder>() {
            @Override
            public TreeViewBinder.ViewHolder provideViewHolder(View itemView) {
                return new TreeViewBinder.ViewHolder(itemView);
            }

            @Override
            public void bindView(TreeViewBinder.ViewHolder holder, int position, TreeNode node) {
            }

            @Override
            public int getLayoutId() {
                return android.R.layout.simple_list_item_1;
            }
        };
        TreeViewAdapter adapter = new TreeViewAdapter(Arrays.asList(unit, other), Collections.singletonList(binder));
        assertEquals(2, adapter.getItemCount());

        tap(adapter, 0);    // expanded, children not loaded yet
        assertEquals(2, adapter.getItemCount());
        TreeNode<LayoutItemType> leaf = new TreeNode<>(ROW);
        leaf.setIsLeaf(true);
        // With the unit already expanded, its two new children raise the count from 2 to 4 after
        // refreshChildData. The expected order is the unit at 0, the leaf at 1, the new node at 2
        // and the other node at 3.
        unit.addChild(leaf).addChild(new TreeNode<>(ROW));
        adapter.refreshChildData();
        assertEquals(4, adapter.getItemCount());

        tap(adapter, 1);    // a leaf does not toggle
        assertEquals(4, adapter.getItemCount());
        tap(adapter, 0);    // collapsed
        assertEquals(2, adapter.getItemCount());
    }

    /**
     * A new FrameLayout stands in for the RecyclerView as parent. The click only reaches the
     * adapter if onBindViewHolder attaches its click handling to the item view.
     */
    private static void tap(TreeViewAdapter adapter, int position) {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        holder.itemView.performClick();
    }
}
