/*
 * Shows contacts as an expandable tree and opens a conversation with a tapped contact. The contact
 * list arrives serialized in the arguments under "MsgContactListModel". The presenter turns it
 * into TreeNodes and returns them through onInitData; directory taps go back to the presenter
 * through clickItem, and new rows come back through onClickParentItem. A leaf tap records the
 * contact locally, then opens the conversation with either a stored session ID or one the server
 * creates.
 */
package com.alvirix.cloud.app.view.Impl;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvirix.cloud.app.R;
import com.alvirix.cloud.app.adapter.DirectoryNodeBinder;
import com.alvirix.cloud.app.adapter.FileNodeBinder;
import com.alvirix.cloud.app.constant.Constants;
import com.alvirix.cloud.app.constant.UrlConstant;
import com.alvirix.cloud.app.database.MsgDBManager;
import com.alvirix.cloud.app.model.FileModel;
import com.alvirix.cloud.app.model.http.MsgContactListModel;
import com.alvirix.cloud.app.model.http.MsgSessionIDModel;
import com.alvirix.cloud.app.presenter.Impl.TreeViewTemplatePresenterImpl;
import com.alvirix.cloud.app.presenter.TreeViewTemplatePresenter;
import com.alvirix.cloud.app.utils.JsonGenericsSerializator;
import com.alvirix.cloud.app.utils.SPUtils;
import com.alvirix.cloud.app.utils.ToastUtils;
import com.alvirix.cloud.app.view.ITreeViewTemplateView;
import com.alvirix.cloud.app.widget.TreeRecyclerview.LayoutItemType;
import com.alvirix.cloud.app.widget.TreeRecyclerview.TreeNode;
import com.alvirix.cloud.app.widget.TreeRecyclerview.TreeViewAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.GenericsCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;

public class TreeViewTemplateFragment extends Fragment implements ITreeViewTemplateView, TreeViewAdapter.OnTreeNodeListener {


    private TreeViewAdapter mTreeViewAdapter;
    /**
     * The same list instance is handed to the adapter; each update clears and refills it, then
     * refreshes the adapter.
     */
    private List<TreeNode> mAllDatas = new ArrayList<>();
    private RecyclerView mTreeViewFragTreeViewTemplateRCV;
    private TextView mEmptyViewFragContactTreeViewTv;
    private TreeViewTemplatePresenter mPresenter;

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_frag_contact_treeview_template, container, false);
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        mTreeViewFragTreeViewTemplateRCV = (RecyclerView) v.findViewById(R.id.mTreeViewFragTreeViewTemplateRCV);
        mEmptyViewFragContactTreeViewTv = (TextView) v.findViewById(R.id.mEmptyViewFragContactTreeViewTv);

        mTreeViewFragTreeViewTemplateRCV.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Leaf and directory rows each get their own binder; onToggle relies on directory rows
        // using DirectoryNodeBinder's ViewHolder.
        mTreeViewAdapter = new TreeViewAdapter(
                mAllDatas, Arrays.asList(
                new FileNodeBinder(), new DirectoryNodeBinder()));
        mTreeViewAdapter.setOnTreeNodeListener(this);
        mTreeViewFragTreeViewTemplateRCV.setAdapter(mTreeViewAdapter);

        // The fragment must be given arguments that hold an ArrayList under this key.
        ArrayList<MsgContactListModel.DataBean> model = (ArrayList<MsgContactListModel.DataBean>) getArguments().getSerializable("MsgContactListModel");

        mPresenter = new TreeViewTemplatePresenterImpl(this);
        mPresenter.initData(model);
    }


    /**
     * When there is no data, the list keeps its old rows but is hidden behind the empty text.
     */
    @Override
    public void onInitData(boolean hasData, List<TreeNode> treeNodes) {
        if (hasData) {
            mAllDatas.clear();
            mAllDatas.addAll(treeNodes);
            mTreeViewAdapter.refresh(mAllDatas);
            showOrHideEmptyView(false);
        } else {
            showOrHideEmptyView(true);
        }
    }

    @Override
    public void onClickParentItem(boolean hasNewData, List<TreeNode> newDatas) {
        // Without new data the tree is left as it is.
        if (hasNewData) {
            mAllDatas.clear();
            mAllDatas.addAll(newDatas);
            mTreeViewAdapter.refresh(mAllDatas);
            mTreeViewAdapter.refreshChildData();
        }
    }

    /**
     * Directory taps go to the presenter and turn the arrow. Leaf taps on a FileModel look up or
     * create a session and open the chat; leaves with any other content are ignored.
     */
    @Override
    public boolean onClick(TreeNode node, RecyclerView.ViewHolder holder) {
        if (!node.isLeaf()) {
            mPresenter.clickItem(node);
            // Called after clickItem, so the arrow follows the selection state as the presenter
            // leaves it.
            onToggle(node.isSelected(), holder);
        } else {
            LayoutItemType content = node.getContent();
            if (content instanceof FileModel) {
                long index = ((FileModel) content).getIndex();

                // The contact's name, role and unit are saved through addUserProfile before the
                // session lookup.
                MsgDBManager.getInstance().addUserProfile(index, "", ((FileModel) content).getName(), "", "",
                        "", ((FileModel) content).getRole(), ((FileModel) content).getRole(), "", ((FileModel) content).getName(), ((FileModel) content).getUnitName());

                String sessionID = MsgDBManager.getInstance().querySessionIdByTargetID(index);

                // An empty or null session ID means none is stored locally, so one is requested
                // from the server.
                if (TextUtils.isEmpty(sessionID)) {
                    getServerSessionID(index);
                } else {
                    jump2Conversation(index, sessionID);
                }
            }
        }
        return false;
    }

    /**
     * Posts the saved token and the target ID as text to create a session. On success it opens the
     * conversation with the returned session ID, whatever the session type; on a network error or
     * a failed response it only shows a toast.
     */
    private void getServerSessionID(long targetID) {
        OkHttpUtils
                .post()
                .url("https://api.app.example/message/v3/session.create")
                .addParams("token", SPUtils.getShareString("token"))
                .addParams("userIds", targetID + "")
                .build().execute(new GenericsCallback<MsgSessionIDModel>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (UrlConstant.DEBUG) {
                    Log.d(Constants.TAG, "onError: " + e.toString());
                }
                ToastUtils.show("网络出错");
            }

            @Override
            public void onResponse(MsgSessionIDModel response, int id) {
                if (response.isSuccess()) {
                    if (TextUtils.equals("CHAT_ALONE", response.getData().getType())) {
                    } else if (TextUtils.equals("CHAT_GROUP", response.getData().getType())) {
                    }
                    jump2Conversation(targetID, response.getData().getSessionId());
                } else {
                    ToastUtils.show("网络出错");
                }
            }
        });
    }

    /**
     * Puts the target ID and session ID into the intent extras. The host must be a
     * ContactActivity, because that class's own startActivity overload is used.
     */
    private void jump2Conversation(long targetID, String sessionID) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent();
        bundle.putLong("targetID", targetID);
        bundle.putString("sessionID", sessionID);
        intent.putExtras(bundle);
        if (getActivity() == null) return;   // left before the session came
        ((ContactActivity) getActivity()).startActivity(ConversationActivity.class, intent, false);
    }

    /**
     * The arrow turns relative to its current angle: by 90 degrees for a selected node and back by
     * 90 otherwise. Starting from 0, a select gives 90 and a later deselect returns it to 0.
     */
    @Override
    public void onToggle(boolean isSelected, RecyclerView.ViewHolder holder) {
        DirectoryNodeBinder.ViewHolder dirViewHolder = (DirectoryNodeBinder.ViewHolder) holder;
        final ImageView ivArrow = dirViewHolder.getIvArrow();
        int rotateDegree = isSelected ? 90 : -90;
        ivArrow.animate().rotationBy(rotateDegree)
                .start();
    }


    /**
     * Exactly one of the empty text and the tree list is visible at a time.
     */
    public void showOrHideEmptyView(boolean needShowEmpty) {
        if (needShowEmpty) {
            mEmptyViewFragContactTreeViewTv.setVisibility(View.VISIBLE);
            mTreeViewFragTreeViewTemplateRCV.setVisibility(View.GONE);
        } else {
            mEmptyViewFragContactTreeViewTv.setVisibility(View.GONE);
            mTreeViewFragTreeViewTemplateRCV.setVisibility(View.VISIBLE);
        }
    }
}
