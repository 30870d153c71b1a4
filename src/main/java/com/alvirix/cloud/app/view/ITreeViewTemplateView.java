/*
 * Tree-list callbacks; both pass the full node list, and a parent click also passes a collapse
 * flag.
 */
package com.alvirix.cloud.app.view;

import com.alvirix.cloud.app.widget.TreeRecyclerview.TreeNode;

import java.util.List;

public interface ITreeViewTemplateView {

	void onInitData(boolean hasDatas, List<TreeNode> allNodes);

	void onClickParentItem(boolean collapse, List<TreeNode> allNodes);

}
