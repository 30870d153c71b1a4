package com.alvirix.cloud.app.presenter.Impl;

import com.alvirix.cloud.app.database.MsgDBManager;
import com.alvirix.cloud.app.model.entity.MsgDraftContentEntity;
import com.alvirix.cloud.app.model.entity.MsgSessionEntity;
import com.alvirix.cloud.app.presenter.MsgListPresenter;
import com.alvirix.cloud.app.rxjava.MyRxBus;
import com.alvirix.cloud.app.rxjava.beanevent.CommonMsgBean;
import com.alvirix.cloud.app.view.IMsgListView;

import java.util.List;

import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * The message sessions of the current role, from the local database; new messages are fetched
 * on a pull and whenever bus code 1 says some came. Every refresh also reports the unread count.
 */
public class MsgListListPresenterImpl implements MsgListPresenter {
    private final IMsgListView mMsgListView;
    private Subscription mSubscription;

    public MsgListListPresenterImpl(IMsgListView msgListView) {
        mMsgListView = msgListView;
    }

    @Override
    public void initMessage() {
        mSubscription = MyRxBus.getInstance().toObservableSticky(CommonMsgBean.class)
                .filter(new Func1<CommonMsgBean, Boolean>() {
                    @Override
                    public Boolean call(CommonMsgBean commonMsgBean) {
                        return commonMsgBean.getCode() == 1;
                    }
                })
                .subscribe(new Action1<CommonMsgBean>() {
                    @Override
                    public void call(CommonMsgBean commonMsgBean) {
                        showSessions("");
                    }
                });
        List<MsgSessionEntity> sessions = querySessionsWithDrafts();
        mMsgListView.onInitMsg(!sessions.isEmpty(), sessions);
    }

    @Override
    public void pull2LoadNewMsg() {
        MainPresenterImpl.fetchUnreadMsg(new MainPresenterImpl.OnUnreadMsgListener() {
            @Override
            public void onUnreadMsg(boolean success, int count, String detail) {
                showSessions(detail);
            }
        });
    }

    private void showSessions(String detail) {
        List<MsgSessionEntity> sessions = querySessionsWithDrafts();
        mMsgListView.onPull2LoadMsg(!sessions.isEmpty(), sessions, detail);
        checkUnreadMsg();
    }

    /**
     * A session with a draft of status 2 shows the draft's text, status and time instead of its last
     * message. The draft query clears the DAO session, so the changed entities are no longer cached
     * and nothing of it reaches the database.
     */
    private List<MsgSessionEntity> querySessionsWithDrafts() {
        List<MsgSessionEntity> sessions = MsgDBManager.getInstance().queryAllMsgSession();
        for (MsgDraftContentEntity draft : MsgDBManager.getInstance().queryAllDraftContent()) {
            if (draft.getMsgStatus() != 2) continue;
            for (MsgSessionEntity session : sessions) {
                if (session.getSessionID().equals(draft.getSessionID())) {
                    session.setContent(draft.getDraftContent());
                    session.setMsgStatus(draft.getMsgStatus());
                    session.setMsgLocalTime(draft.getMsgLocalTime());
                }
            }
        }
        return sessions;
    }

    @Override
    public void unregisterRxBus() {
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    @Override
    public void checkUnreadMsg() {
        long count = MsgDBManager.getInstance().queryAllUnreadCount();
        mMsgListView.onCheckUnreadMsg(count > 0, count);
    }
}
