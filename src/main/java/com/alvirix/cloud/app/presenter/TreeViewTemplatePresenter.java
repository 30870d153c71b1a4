/*
 * Declares building a tree from a list of contact groups and handling clicks on its nodes.
 */
package com.alvirix.cloud.app.presenter;

import com.alvirix.cloud.app.model.http.MsgContactListModel;
import com.alvirix.cloud.app.widget.TreeRecyclerview.TreeNode;

import java.util.ArrayList;

public interface TreeViewTemplatePresenter {

    void initData(ArrayList<MsgContactListModel.DataBean> orgList);

    void clickItem(TreeNode item);
}
