package com.alvirix.cloud.app.presenter.Impl;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.alvirix.cloud.app.CloudApplication;
import com.alvirix.cloud.app.constant.UrlConstant;
import com.alvirix.cloud.app.database.MsgDBManager;
import com.alvirix.cloud.app.model.BaseModel;
import com.alvirix.cloud.app.model.http.MsgHistoryModel;
import com.alvirix.cloud.app.presenter.MainPresenter;
import com.alvirix.cloud.app.rxjava.MyRxBus;
import com.alvirix.cloud.app.rxjava.beanevent.CommonMsgBean;
import com.alvirix.cloud.app.utils.JsonGenericsSerializator;
import com.alvirix.cloud.app.utils.SPUtils;
import com.alvirix.cloud.app.view.IMainView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.GenericsCallback;

import okhttp3.Call;

import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Starts the chat of the logged-in role: records the account and role in the local database,
 * resumes push under the role's alias, and fetches the messages the role has not received yet;
 * a push (bus code 0) fetches them again. Every fetch that brings messages posts bus code 1.
 */
public class MainPresenterImpl implements MainPresenter {
    private final IMainView mMainView;
    private Subscription mSubscription;

    /** Told how a fetch of the not yet received messages went. */
    interface OnUnreadMsgListener {
        void onUnreadMsg(boolean success, int count, String detail);
    }

    public MainPresenterImpl(IMainView mainView) {
        mMainView = mainView;
    }

    @Override
    public void initChat() {
        final long userID = SPUtils.getShareLong("USER_ID");
        final long accountID = SPUtils.getShareLong("user_passportID");
        MsgDBManager.getInstance().addPersonProfile(accountID, SPUtils.getShareString("token"),
                SPUtils.getShareString("user_mobile"), userID);
        Context context = CloudApplication.getInstance();
        if (JPushInterface.isPushStopped(context)) {
            JPushInterface.resumePush(context);
        }
        CloudApplication.getInstance().setJPushAlias(SPUtils.getShareString("USER_PUSHKEY"));
        registerRxBus();
        if (MsgDBManager.getInstance().queryExistRoleID(userID)) {
            loadUnreadMsg();
            return;
        }
        // 该角色第一次在本机聊天: 已读过的消息不再拉取
        OkHttpUtils.post().url(UrlConstant.MSG_INIT_MSG)
                .addParams("token", SPUtils.getShareString("token"))
                .build()
                .execute(new GenericsCallback<BaseModel>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        mMainView.onInitChat(false, "网络出错");
                    }

                    @Override
                    public void onResponse(BaseModel response, int id) {
                        if (response != null && response.isSuccess()) {
                            MsgDBManager.getInstance().addRole(accountID, userID, 0, 0);
                            loadUnreadMsg();
                        } else {
                            mMainView.onInitChat(false, response == null ? "网络出错" : response.getError().getMessage());
                        }
                    }
                });
    }

    private void registerRxBus() {
        if (mSubscription != null) {
            return;
        }
        mSubscription = MyRxBus.getInstance().toObservableSticky(CommonMsgBean.class)
                .filter(new Func1<CommonMsgBean, Boolean>() {
                    @Override
                    public Boolean call(CommonMsgBean commonMsgBean) {
                        return commonMsgBean.getCode() == 0;
                    }
                })
                .subscribe(new Action1<CommonMsgBean>() {
                    @Override
                    public void call(CommonMsgBean commonMsgBean) {
                        loadUnreadMsg();
                    }
                });
    }

    private void loadUnreadMsg() {
        fetchUnreadMsg(new OnUnreadMsgListener() {
            @Override
            public void onUnreadMsg(boolean success, int count, String detail) {
                mMainView.onInitChat(success, detail);
                mMainView.setUnreadBadge(MsgDBManager.getInstance().queryAllUnreadCount() > 0);
            }
        });
    }

    /**
     * Fetches the messages of others this device has not received, stores each (with its
     * sender's profile when none is kept) and posts bus code 1 when any came.
     */
    static void fetchUnreadMsg(final OnUnreadMsgListener listener) {
        OkHttpUtils.post().url(UrlConstant.MSG_UNREAD_MSG)
                .addParams("token", SPUtils.getShareString("token"))
                .build()
                .execute(new GenericsCallback<MsgHistoryModel>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        listener.onUnreadMsg(false, 0, "网络出错");
                    }

                    @Override
                    public void onResponse(MsgHistoryModel response, int id) {
                        if (response == null || !response.isSuccess()) {
                            listener.onUnreadMsg(false, 0, response == null ? "网络出错" : response.getError().getMessage());
                            return;
                        }
                        MsgDBManager db = MsgDBManager.getInstance();
                        for (MsgHistoryModel.DataBean msg : response.getData()) {
                            if (db.queryUserProfile(msg.getUserId()) == null) {
                                db.addUserProfile(msg.getUserId(), "", msg.getUsername(), "", "", "", msg.getRole(),
                                        msg.getRole(), "", msg.getUsername(), msg.getUnitName());
                            }
                            db.addReceiverTextMsg(msg.getUserId(), msg.getSessionId(), msg.getContent(),
                                    msg.getMessageId(), 0, 1, msg.getCreateAt());
                        }
                        if (!response.getData().isEmpty()) {
                            MyRxBus.getInstance().postSticky(new CommonMsgBean(1, "new messages"));
                        }
                        listener.onUnreadMsg(true, response.getData().size(), "");
                    }
                });
    }

    @Override
    public void unRegisterRxBus() {
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
