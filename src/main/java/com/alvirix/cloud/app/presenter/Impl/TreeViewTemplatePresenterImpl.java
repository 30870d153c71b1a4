/*
 * Presenter that turns contact-list entries into tree nodes for a tree view whose levels load on
 * demand. initData builds the top level from entries already fetched. Each entry of type "user"
 * becomes a leaf, and every other entry becomes a node that can be expanded. When a node whose
 * child list is still null is clicked, its type and index are posted to the server, and the
 * returned entries are attached beneath that node under the same rule. The view then receives
 * mAllTreeNodes again through onClickParentItem. Children hang off the node objects themselves, so
 * the top-level list handed to the view stays the same while its nodes grow.
 */
package com.alvirix.cloud.app.presenter.Impl;

import android.text.TextUtils;

import com.alvirix.cloud.app.model.DirModel;
import com.alvirix.cloud.app.model.FileModel;
import com.alvirix.cloud.app.model.http.MsgContactListModel;
import com.alvirix.cloud.app.presenter.TreeViewTemplatePresenter;
import com.alvirix.cloud.app.utils.JsonGenericsSerializator;
import com.alvirix.cloud.app.utils.SPUtils;
import com.alvirix.cloud.app.view.ITreeViewTemplateView;
import com.alvirix.cloud.app.widget.TreeRecyclerview.LayoutItemType;
import com.alvirix.cloud.app.widget.TreeRecyclerview.TreeNode;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.GenericsCallback;

import java.util.ArrayList;

import okhttp3.Call;

public class TreeViewTemplatePresenterImpl implements TreeViewTemplatePresenter {
    /**
     * Top-level list handed to the view. Children are reached through its nodes and are not
     * inserted into it.
     */
    private ArrayList<TreeNode> mAllTreeNodes = new ArrayList<>();
    /**
     * Holds the top-level nodes built by initData before they are copied into mAllTreeNodes.
     */
    private ArrayList<TreeNode<DirModel>> mAllParentNodes = new ArrayList<>();
    /**
     * Only cleared here; fetched children are added to the clicked node instead.
     */
    private ArrayList<TreeNode<FileModel>> mChildListNodes = new ArrayList<>();
    private ITreeViewTemplateView mITreeViewTemplateView;

    public TreeViewTemplatePresenterImpl(ITreeViewTemplateView treeViewTemplateView) {
        this.mITreeViewTemplateView = treeViewTemplateView;
    }

    @Override
    public void initData(ArrayList<MsgContactListModel.DataBean> parentDataBean) {
        // A null list tells the view that loading failed. An empty list still succeeds, with an
        // empty tree.
        if (parentDataBean == null)
            mITreeViewTemplateView.onInitData(false, null);
        else {
            // Clearing both lists first makes a repeated call replace the tree instead of
            // appending to it.
            mAllParentNodes.clear();
            mAllTreeNodes.clear();
            for (int i = 0; i < parentDataBean.size(); i++) {
                MsgContactListModel.DataBean dataBean = parentDataBean.get(i);
                String name = dataBean.getName();
                String type = dataBean.getType();
                String role = dataBean.getRole();
                long index = dataBean.getIndex();
                String unitName = dataBean.getUnitName();
                String firstLetter = dataBean.getFirstLetter();
                // Only the exact type "user" makes a leaf. Any other type, including null, makes a
                // node that clickItem can expand.
                if (TextUtils.equals("user", type)) {
                    DirModel dirModel = new DirModel();
                    dirModel.setName(name);
                    dirModel.setType(type);
                    dirModel.setRole(role);
                    dirModel.setIndex(index);
                    dirModel.setUnitName(unitName);
                    dirModel.setFirstLetter(firstLetter);
                    TreeNode<DirModel> treeNode = new TreeNode<DirModel>(dirModel);
                    treeNode.setIsLeaf(true);
                    mAllParentNodes.add(treeNode);
                } else {
                    DirModel dirModel = new DirModel();
                    dirModel.setName(name);
                    dirModel.setType(type);
                    dirModel.setRole(role);
                    dirModel.setIndex(index);
                    dirModel.setUnitName(unitName);
                    dirModel.setFirstLetter(firstLetter);
                    TreeNode<DirModel> treeNode = new TreeNode<DirModel>(dirModel);
                    mAllParentNodes.add(treeNode);
                }
            }
            // Copies the nodes in order, so the view shows the entries in the order the server
            // sent them.
            for (int j = 0; j < mAllParentNodes.size(); j++) {
                mAllTreeNodes.add(mAllParentNodes.get(j));
            }
            mITreeViewTemplateView.onInitData(true, mAllTreeNodes);
        }
    }

    @Override
    public void clickItem(TreeNode clickNode) {
        if (clickNode != null) {
            // A null child list means this node has not been loaded yet, so it triggers a fetch. A
            // node that already has a list just sends the current tree to the view again.
            if (clickNode.getChildList() == null) {
                getChildDatabeans(clickNode);
            } else {
                mITreeViewTemplateView.onClickParentItem(true, mAllTreeNodes);
            }

        }
    }

    private void getChildDatabeans(final TreeNode parentNode) {
        String type = "";
        long index = 0;
        // Type and index tell the server which group to expand. Content of neither class leaves
        // them at "" and 0.
        LayoutItemType content = parentNode.getContent();
        if (content instanceof DirModel) {
            type = ((DirModel) content).getType();
            index = ((DirModel) content).getIndex();
        } else if (content instanceof FileModel) {
            type = ((FileModel) content).getType();
            index = ((FileModel) content).getIndex();
        }
        // Children are fetched with the stored login token, and JsonGenericsSerializator parses
        // the reply as MsgContactListModel.
        OkHttpUtils.post()
                .url("https://cloud-api.appvendor.example/message/v3/users.get")
                .addParams("token", SPUtils.getShareString("token"))
                .addParams("index", "" + index)
                .addParams("type", type)
                .build()
                .execute(new GenericsCallback<MsgContactListModel>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(MsgContactListModel response, int id) {
                        // A null reply leaves the node's child list null, so a later click fetches
                        // it again.
                        if (response != null) {
                            addChildTreeNode(parentNode, response.getData());
                        }
                    }
                });
    }

    private void addChildTreeNode(TreeNode parentNode, ArrayList<MsgContactListModel.DataBean> data) {
        // Children are attached only while the node's child list is still null; otherwise the
        // reply is ignored.
        if (parentNode.getChildList() == null) {
            mAllParentNodes.clear();
            mChildListNodes.clear();
            for (int i = 0; i < data.size(); i++) {
                MsgContactListModel.DataBean dataBean = data.get(i);
                String name = dataBean.getName();
                String type = dataBean.getType();
                String role = dataBean.getRole();
                long index = dataBean.getIndex();
                String unitName = dataBean.getUnitName();
                String firstLetter = dataBean.getFirstLetter();
                // Same leaf rule as initData, except that leaves carry a FileModel and expandable
                // children carry a DirModel. getChildDatabeans reads type and index from either
                // kind when a child is clicked later.
                if (TextUtils.equals("user", type)) {
                    FileModel fileModel = new FileModel();
                    fileModel.setName(name);
                    fileModel.setType(type);
                    fileModel.setRole(role);
                    fileModel.setIndex(index);
                    fileModel.setUnitName(unitName);
                    fileModel.setFirstLetter(firstLetter);
                    TreeNode<FileModel> treeNode = new TreeNode<FileModel>(fileModel);
                    treeNode.setIsLeaf(true);
                    parentNode.addChild(treeNode);
                } else {
                    DirModel dirModel = new DirModel();
                    dirModel.setName(name);
                    dirModel.setType(type);
                    dirModel.setRole(role);
                    dirModel.setIndex(index);
                    dirModel.setUnitName(unitName);
                    dirModel.setFirstLetter(firstLetter);
                    TreeNode<DirModel> treeNode = new TreeNode<DirModel>(dirModel);
                    parentNode.addChild(treeNode);
                }
            }
            // The view gets the same mAllTreeNodes list, and the new children are reachable
            // through the clicked node.
            mITreeViewTemplateView.onClickParentItem(true, mAllTreeNodes);
        }
    }
}
