/*
 * Shows a list of contacts passed in through the fragment's arguments and opens a conversation
 * with the one tapped. onViewCreated either binds the list to an adapter and registers this
 * fragment as its click listener, or shows the empty view when no list was given. A tap saves the
 * contact's profile in the local message database. It then reuses a stored session id for that
 * contact or asks the chat server to create one. Both paths end in jump2Conversation, which hands
 * the target and session ids to the conversation screen through the host activity.
 */
package com.alvirix.cloud.app.view.Impl;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvirix.cloud.app.R;
import com.alvirix.cloud.app.adapter.IndexTemplateContactAdapter;
import com.alvirix.cloud.app.constant.Constants;
import com.alvirix.cloud.app.constant.UrlConstant;
import com.alvirix.cloud.app.database.MsgDBManager;
import com.alvirix.cloud.app.model.http.MsgContactListModel;
import com.alvirix.cloud.app.model.http.MsgSessionIDModel;
import com.alvirix.cloud.app.utils.JsonGenericsSerializator;
import com.alvirix.cloud.app.utils.SPUtils;
import com.alvirix.cloud.app.utils.ToastUtils;
import com.alvirix.cloud.app.widget.IndexTemplateContactLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.GenericsCallback;

import java.util.ArrayList;

import okhttp3.Call;

public class IndexTemplateFragment extends Fragment implements IndexTemplateContactAdapter.OnIndexItemClickListener {

    /**
     * The contact list view and the empty-state text; showOrHideEmpty makes exactly one of them
     * visible and sets the other to GONE.
     */
    private IndexTemplateContactLayout mContentStuTemplateCSL;
    private TextView mEmptyViewFragContactIndexTv;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_frag_contact_index_template, container, false);
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        mContentStuTemplateCSL = v.findViewById(R.id.mContentIndexTemplateCL);
        mEmptyViewFragContactIndexTv = v.findViewById(R.id.mEmptyViewFragContactIndexTv);
        // The list travels under the key "indexMode" as a Serializable, so the cast holds only if
        // the caller put an ArrayList of DataBean there; a missing entry yields null and the empty
        // view.
        ArrayList<MsgContactListModel.DataBean> model = (ArrayList<MsgContactListModel.DataBean>) getArguments().getSerializable("indexMode");
        if (model != null) {
            showOrHideEmpty(false);
            IndexTemplateContactAdapter indexAdapter = new IndexTemplateContactAdapter(model);
            mContentStuTemplateCSL.setAdapter(indexAdapter);
            indexAdapter.setOnIndexItemClickListener(this);
        } else {
            showOrHideEmpty(true);
        }
    }

    @Override
    public void onIndexItemClick(MsgContactListModel.DataBean model) {
        // The contact's index serves as the target user id, both for the local session lookup and
        // for the userIds parameter of the create request.
        final long targetID = model.getIndex();
        // The profile is written before the session lookup, with the role and the name each passed
        // twice, the unit name last and the other fields empty.
        MsgDBManager.getInstance().addUserProfile(
                targetID,
                "",
                model.getName(),
                "",
                "",
                "",
                model.getRole(),
                model.getRole(),
                "",
                model.getName(),
                model.getUnitName());
        // A null session id means no conversation with this contact is stored yet, so one is
        // created on the server.
        String sessionID = MsgDBManager.getInstance().querySessionIdByTargetID(targetID);
        if (sessionID != null) {
            jump2Conversation(targetID, sessionID);
        } else {
            // The request carries the saved login token and the single target id as text; the JSON
            // reply is parsed into MsgSessionIDModel by the serializator.
            OkHttpUtils.post()
                    .url("https://chat-api.example/message/v3/session.create")
                    .addParams("token", SPUtils.getShareString("token"))
                    .addParams("userIds", targetID + "")
                    .build()
                    .execute(new GenericsCallback<MsgSessionIDModel>(new JsonGenericsSerializator()) {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            if (UrlConstant.DEBUG) {
                                Log.d(Constants.TAG, "onError: " + e.toString());
                            }
                            ToastUtils.show("网络错误");
                        }

                        @Override
                        public void onResponse(MsgSessionIDModel response, int id) {
                            // Only a non-null, successful reply leads to the conversation; a
                            // failed one shows the same network-error toast as onError.
                            if (response != null && response.isSuccess()) {
                                if (TextUtils.equals("CHAT_ALONE", response.getData().getType())) {

                                } else if (TextUtils.equals("CHAT_GROUP", response.getData().getType())) {

                                }
                                jump2Conversation(targetID, response.getData().getSessionId());
                            } else {
                                ToastUtils.show("网络错误");
                            }
                        }
                    });
        }
    }

    /**
     * Packs both ids into the intent's extras under "targetID" and "sessionID"; the host must be a
     * ContactActivity, whose three-argument startActivity opens ConversationActivity.
     */
    public void jump2Conversation(long targetID, String sessionID) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent();
        bundle.putLong("targetID", targetID);
        bundle.putString("sessionID", sessionID);
        intent.putExtras(bundle);
        if (getActivity() == null) return;   // left before the session came
        ((ContactActivity) getActivity()).startActivity(ConversationActivity.class, intent, false);
    }

    public void showOrHideEmpty(boolean needShowEmpty) {
        if (needShowEmpty) {
            mContentStuTemplateCSL.setVisibility(View.GONE);
            mEmptyViewFragContactIndexTv.setVisibility(View.VISIBLE);
        } else {
            mContentStuTemplateCSL.setVisibility(View.VISIBLE);
            mEmptyViewFragContactIndexTv.setVisibility(View.GONE);
        }
    }
}
