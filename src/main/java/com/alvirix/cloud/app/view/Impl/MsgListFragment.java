/*
 * Shows the user's message sessions in a list inside a pull-to-refresh layout, with an empty view
 * shown in its place when there is nothing to show. The presenter is created at the end of
 * onViewCreated and asked for the initial messages. It is asked again on every onResume and on
 * each pull-down. Its callbacks refill the one list shared with the adapter and redraw it. Tapping
 * a session opens the conversation through the MainActivity host and marks that session read in
 * the database. onDestroy unregisters the presenter's bus subscription.
 */
package com.alvirix.cloud.app.view.Impl;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.alvirix.cloud.app.R;
import com.alvirix.cloud.app.adapter.MsgListAdapter;
import com.alvirix.cloud.app.base.BaseFragment;
import com.alvirix.cloud.app.database.MsgDBManager;
import com.alvirix.cloud.app.model.entity.MsgSessionEntity;
import com.alvirix.cloud.app.presenter.Impl.MsgListListPresenterImpl;
import com.alvirix.cloud.app.presenter.MsgListPresenter;
import com.alvirix.cloud.app.view.IMsgListView;

import java.util.ArrayList;
import java.util.List;

public class MsgListFragment extends BaseFragment implements IMsgListView, View.OnClickListener, MsgListAdapter.OnItemClickListener {

    private MsgListPresenter mMsgListPresenter;
    private RecyclerView mMsgListRv;
    /**
     * The adapter holds this same list instance, so callbacks must refill it with clear and
     * addAll; assigning a new list here would leave the adapter drawing the old one.
     */
    private List<MsgSessionEntity> mAllMsg = new ArrayList<>();
    private MsgListAdapter mMsgListAdapter;
    private TwinklingRefreshLayout mPull2freshMsgListTrl;
    private RelativeLayout mEmptyViewFragMsgListRl;

    public MsgListFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_msg_list, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        v.findViewById(R.id.mContactMsgListFragIv).setOnClickListener(this);
        mPull2freshMsgListTrl = (TwinklingRefreshLayout) v.findViewById(R.id.mPull2freshMsgListTrl);
        mMsgListRv = (RecyclerView) v.findViewById(R.id.mMsgListRv);
        mEmptyViewFragMsgListRl = (RelativeLayout) v.findViewById(R.id.mEmptyViewFragMsgListRl);
        ProgressLayout headerView = new ProgressLayout(getActivity());
        mPull2freshMsgListTrl.setHeaderView(headerView);
        // Overscroll refresh and load-more are both turned off, so only a deliberate pull-down
        // reaches onRefresh below.
        mPull2freshMsgListTrl.setOverScrollRefreshShow(false);
        mPull2freshMsgListTrl.setEnableLoadmore(false);
        mMsgListRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mMsgListAdapter = new MsgListAdapter(mAllMsg);
        mMsgListAdapter.setOnItemClickListener(this);
        mMsgListRv.setAdapter(mMsgListAdapter);

        // A pull asks the presenter for new messages, and onPull2LoadMsg stops the spinner when
        // the answer arrives.
        mPull2freshMsgListTrl.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                mMsgListPresenter.pull2LoadNewMsg();
            }
        });

        // The presenter is built after the adapter and listeners are in place, so a result from
        // initMessage finds the adapter ready to redraw.
        mMsgListPresenter = new MsgListListPresenterImpl(this);
        mMsgListPresenter.initMessage();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onViewCreated runs before the first onResume, so the presenter exists here; every return
        // to this screen, such as coming back from a conversation, reloads the list.
        mMsgListPresenter.pull2LoadNewMsg();
    }

    @Override
    public void onInitMsg(boolean hasMsg, List<MsgSessionEntity> allDatas) {
        // When there are no messages only the empty view changes; mAllMsg keeps whatever it held
        // before.
        if (hasMsg) {
            showEmptyView(false);
            mAllMsg.clear();
            mAllMsg.addAll(allDatas);
            refreshPage();
        } else {
            showEmptyView(true);
        }
    }

    @Override
    public void onMarkRead() {
        refreshPage();
    }

    @Override
    public void onPull2LoadMsg(boolean hasMsg, List<MsgSessionEntity> allDatas, String detail) {
        // Unlike onInitMsg, the list is replaced even when hasMsg is false, so allDatas must be
        // non-null or addAll throws; finishRefreshing stops a pull spinner if one is showing.
        showEmptyView(!hasMsg);
        mAllMsg.clear();
        mAllMsg.addAll(allDatas);
        mMsgListAdapter.notifyDataSetChanged();
        mPull2freshMsgListTrl.finishRefreshing();
    }

    @Override
    public void onCheckUnreadMsg(boolean hasUnreadMsg, long unreadMsgCount) {
        // The casts here and in onClick assume the host is MainActivity and that the fragment is
        // still attached.
        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.setUnreadBadge(hasUnreadMsg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mContactMsgListFragIv:
                MainActivity mainActivity = (MainActivity) getActivity();
                mainActivity.startActivity(ContactActivity.class, null, false);
                break;
        }
    }

    private void refreshPage() {
        // The guard covers a presenter callback that arrives before the adapter has been created.
        if (mMsgListAdapter != null) {
            mMsgListAdapter.notifyDataSetChanged();
        }
    }

    public void showEmptyView(boolean showEmptyView) {
        // The empty view and the refresh layout are always toggled as a pair, so exactly one of
        // them is visible.
        if (showEmptyView) {
            mEmptyViewFragMsgListRl.setVisibility(View.VISIBLE);
            mPull2freshMsgListTrl.setVisibility(View.GONE);
        } else {
            mEmptyViewFragMsgListRl.setVisibility(View.GONE);
            mPull2freshMsgListTrl.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(MsgSessionEntity entity) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent();
        bundle.putLong("targetID", entity.getTargetID());
        bundle.putString("sessionID", entity.getSessionID());
        intent.putExtras(bundle);
        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.startActivity(ConversationActivity.class, intent, false);
        // The read mark goes to the database only; the list shows it after the next
        // pull2LoadNewMsg, such as the one in onResume.
        MsgDBManager.getInstance().updateMsgAsRead(entity.getSessionID());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMsgListPresenter.unregisterRxBus();
    }
}
