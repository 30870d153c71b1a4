/*
 * Drives one chat screen. It loads the session's latest local messages, keeps them in mAllMsgs in
 * display order, and reports every change to the conversation view. initConversation must run
 * first, because it sets the target, session and current user that the other methods use, and it
 * registers the bus subscription that reloads messages on pushes. Sending writes a pending row
 * locally, appends it, posts it, then updates the row's status from the reply. History is read
 * from the local pool first and from the server only when nothing older is stored locally; server
 * pages are written to the pool and read back.
 */
package com.alvirix.cloud.app.presenter.Impl;

import android.text.TextUtils;
import android.util.Log;

import com.alvirix.cloud.app.constant.Constants;
import com.alvirix.cloud.app.constant.UrlConstant;
import com.alvirix.cloud.app.database.MsgDBManager;
import com.alvirix.cloud.app.model.entity.MsgDraftContentEntity;
import com.alvirix.cloud.app.model.entity.MsgPoolEntity;
import com.alvirix.cloud.app.model.entity.UserProfileEntity;
import com.alvirix.cloud.app.model.http.MarkMsgAsReadModel;
import com.alvirix.cloud.app.model.http.MsgHistoryModel;
import com.alvirix.cloud.app.model.http.MsgSendModel;
import com.alvirix.cloud.app.presenter.ConversationPresenter;
import com.alvirix.cloud.app.rxjava.MyRxBus;
import com.alvirix.cloud.app.rxjava.beanevent.CommonMsgBean;
import com.alvirix.cloud.app.utils.CommonUtils;
import com.alvirix.cloud.app.utils.JsonGenericsSerializator;
import com.alvirix.cloud.app.utils.SPUtils;
import com.alvirix.cloud.app.view.IConversationView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.GenericsCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class ConversationPresenterImpl implements ConversationPresenter {

    private IConversationView mConversationView;
    /**
     * Kept in display order: the first element supplies the lowest server ID for history paging,
     * and the last element's local ID marks where newer rows start. The view receives this same
     * list object in every callback.
     */
    private List<MsgPoolEntity> mAllMsgs = new ArrayList<>();
    private long mCurrListShowServerID = 0;
    /**
     * The current role ID from the database; history messages from this user are stored with
     * dispatch 0, all others with dispatch 1.
     */
    private long mCurrUserID;
    private long mTargetID;
    private String mSessionID;
    /**
     * Recomputed on every reload from the last listed message, so it also covers messages appended
     * by sending.
     */
    private long incrementID;
    /**
     * Created in registerRxBus and released by unregisterNotify.
     */
    private Subscription mSubscribe;

    public ConversationPresenterImpl(IConversationView conversationView) {
        mConversationView = conversationView;
    }

    @Override
    public void initConversation(long targetID, String sessionID) {
        this.mTargetID = targetID;
        this.mSessionID = sessionID;
        this.mCurrUserID = MsgDBManager.getInstance().queryCurrRoleID();
        // A target ID of -1 means there is no conversation to open, so failure is reported and no
        // subscription or read receipt is made.
        if (targetID != -1) {
            initInToConversation();
        } else {
            mConversationView.onInitConversation(false, null, null);
        }
    }

    /**
     * 初始化聊天信息页面
     */
    private void initInToConversation() {

        //加载草稿文本
        loadDraftText();

        // Takes up to ten newest messages of the session from the local pool, together with the
        // chat partner's profile for the view.
        List<MsgPoolEntity> msgPoolEntities = MsgDBManager.getInstance().queryNewMsgByLimit(mSessionID, 10);
        UserProfileEntity userProfileEntity = MsgDBManager.getInstance().queryUserProfile(mTargetID);

        // Only a non-empty pool shows messages, marks them read locally and reports success; an
        // empty pool still passes the profile but reports false.
        if (msgPoolEntities != null && !msgPoolEntities.isEmpty()) {
            mCurrListShowServerID = msgPoolEntities.get(0).getServerID();
            mAllMsgs.addAll(msgPoolEntities);
            //显示未读消息
            mConversationView.onReceiveMsg(true, mAllMsgs);
            //更新信息为已读
            MsgDBManager.getInstance().updateMsgAsRead(mSessionID);
            mConversationView.onInitConversation(true, mAllMsgs, userProfileEntity);
        } else {
            mConversationView.onInitConversation(false, mAllMsgs, userProfileEntity);
        }

        //注册事件接收
        registerRxBus();
        //标记消息已读
        markMsgAsRead();
    }

    //如果进入消息界面前有保存草稿，在编辑框显示出来
    private void loadDraftText() {
        // Only a draft with status 2 is restored. saveDraftText stores status 2 for non-empty text
        // and 0 otherwise, and sending resets the status to 0.
        if (MsgDBManager.getInstance().queryExistDraftContent(mSessionID)) {
            MsgDraftContentEntity draftContentEntity = MsgDBManager.getInstance().queryDraftContent(mSessionID);
            if (draftContentEntity.getMsgStatus() == 2) {
                mConversationView.onInitDraftContent(true, draftContentEntity.getDraftContent());
            }
        } else {
            //没有草稿记录时新建一条空草稿入库
            MsgDBManager.getInstance().addMsgDraftContent(mTargetID, mSessionID, "");
        }
    }

    /**
     * 注册rxbus
     */
    private void registerRxBus() {
        //接收到服务器推送消息
        mSubscribe = MyRxBus.getInstance()
                .toObservableSticky(CommonMsgBean.class)
                .filter(new Func1<CommonMsgBean, Boolean>() {
                    @Override
                    public Boolean call(CommonMsgBean commonMsgBean) {
                        // Only bus events with code 1 trigger a reload; events with any other code
                        // are dropped.
                        return commonMsgBean.getCode() == 1;
                    }
                }).subscribe(new Action1<CommonMsgBean>() {
                    @Override
                    public void call(CommonMsgBean commonMsgBean) {
                        loadNewMsgFromDb();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (UrlConstant.DEBUG) Log.d(Constants.TAG, "call: " + throwable.toString());
                    }
                });

    }

    /**
     * 批量标记未读消息
     */
    private void markMsgAsRead() {
        // A session server ID of 0 means none is known locally, so no read receipt is sent.
        final long serverID = MsgDBManager.getInstance().querySessionServerID(mSessionID);
        if (serverID != 0) {
            OkHttpUtils.post()
                    .url("https://api.chat-service.example/message/v3/message.read")
                    .addParams("token", SPUtils.getShareString("token"))
                    .addParams("sessionId", mSessionID)
                    .addParams("messageId", serverID + "")
                    .build()
                    .execute(new GenericsCallback<MarkMsgAsReadModel>(new JsonGenericsSerializator()) {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            if (UrlConstant.DEBUG) Log.d(Constants.TAG, "onError: " + e.toString());
                        }

                        @Override
                        public void onResponse(MarkMsgAsReadModel response, int id) {
                            // On success the session's rows are marked read locally again; on
                            // failure the error is only logged in debug builds.
                            if (response.isSuccess()) {
                                MsgDBManager.getInstance().updateMsgAsRead(mSessionID);
                            }
                        }
                    });
        }
    }

    /**
     * 接收到rxbus回推消息后从本地消息池获取最新消息，并插入RecycleView
     */
    public void loadNewMsgFromDb() {
        // The last listed message's local ID, or 0 for an empty list, is the ID handed to
        // queryAllMsgGtID.
        if (mAllMsgs != null && !mAllMsgs.isEmpty()) {
            incrementID = mAllMsgs.get(mAllMsgs.size() - 1).getId();
        } else {
            incrementID = 0;
        }

        List<MsgPoolEntity> msgPoolEntities = MsgDBManager.getInstance().queryAllMsgGtID(mSessionID, incrementID);
        Log.d("qh", System.currentTimeMillis() + "  查看消息");
        // A non-null but empty result still counts as success, and the session is marked read
        // again.
        if (msgPoolEntities != null) {
            mAllMsgs.addAll(msgPoolEntities);
            mConversationView.onReceiveMsg(true, mAllMsgs);
            //更新信息为已读
            MsgDBManager.getInstance().updateMsgAsRead(mSessionID);
        } else {
            mConversationView.onReceiveMsg(false, mAllMsgs);
        }
        //标记未读消息
        markMsgAsRead();
    }

    /**
     * 发送文本消息，并更新消息池中的发送状态
     *
     * @param sendContent
     */
    @Override
    public void sendTextMsg(String sendContent) {

        // Sending stores the text with status 0, so the draft will not be restored when the screen
        // is opened again.
        MsgDBManager.getInstance().updateDraftContent(mTargetID, mSessionID, sendContent, 0);

        // The row is inserted before the request so the message appears at once. Its local row ID
        // is captured for the status update in the callback.
        MsgPoolEntity poolEntity = MsgDBManager.getInstance().addSendTextMsg(mTargetID, mSessionID, sendContent);

        final long sendMsgID = poolEntity.getId();
        mAllMsgs.add(poolEntity);
        mConversationView.onSendMsg(true, "发送中", mAllMsgs);
        long localID = poolEntity.getLocalID();
        OkHttpUtils.post()
                .url("https://api.chat-service.example/message/v3/message.send")
                .addParams("token", SPUtils.getShareString("token"))
                .addParams("sessionId", mSessionID)
                .addParams("format", "TXT")
                .addParams("content", sendContent)
                .addParams("localId", localID + "")
                .build()
                .execute(new GenericsCallback<MsgSendModel>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (UrlConstant.DEBUG) Log.d(Constants.TAG, "onError: " + e.toString());
                        // A failure stores status -1 with server time and message ID 0; such a
                        // message can be sent again through resendTextMsg.
                        MsgDBManager.getInstance().updateSendMsg(sendMsgID, mSessionID, 0, 0, -1);
                        mConversationView.onSendMsg(false, "消息发送失败", mAllMsgs);
                    }

                    @Override
                    public void onResponse(MsgSendModel response, int id) {
                        // Success stores the server's creation time and message ID with status 1,
                        // then notifies the view with the same list.
                        if (response.isSuccess()) {
                            //发送文本消息成功
                            MsgDBManager.getInstance().updateSendMsg(sendMsgID,
                                    mSessionID,
                                    response.getData().getCreateAt(),
                                    response.getData().getMessageId(),
                                    1);
                            mConversationView.onSendMsg(true, "成功", mAllMsgs);
                        } else {
                            //发送文本消息失败
                            MsgDBManager.getInstance().updateSendMsg(sendMsgID,
                                    mSessionID,
                                    0,
                                    0,
                                    -1);
                            mConversationView.onSendMsg(false, "消息发送失败", mAllMsgs);
                        }
                    }
                });
    }

    /**
     * 下拉操作，先从本地消息池加载更多消息到RecycleView，如果为空则从服务器拉取历史消息
     */
    @Override
    public void pull2LoadHistory() {
        long currMinServerID;
        if (mAllMsgs != null && !mAllMsgs.isEmpty()) {
            currMinServerID = mAllMsgs.get(0).getServerID();
            // A first server ID of 1 or less is treated as the start of the conversation, so
            // nothing more is loaded. A failed send keeps message ID 0, so a list that starts with
            // one also stops here.
            if (currMinServerID <= 1) {
                mConversationView.onLoadHistoryMsg(false, "", mAllMsgs);
            } else {
                // Up to ten older rows from the local pool, paged from the current lowest server
                // ID.
                List<MsgPoolEntity> historyMsgs = MsgDBManager.getInstance().queryMsgPoolLimit(mSessionID, currMinServerID, 10);
                List<MsgPoolEntity> tempAllMsgs = new ArrayList<>();
                if (historyMsgs != null && !historyMsgs.isEmpty()) {
                    // Prepends the history: the old list is copied aside, the list is cleared,
                    // then it is refilled with history followed by the old messages, keeping the
                    // list object the view holds.
                    tempAllMsgs.addAll(mAllMsgs);
                    mAllMsgs.clear();
                    mAllMsgs.addAll(historyMsgs);
                    mAllMsgs.addAll(tempAllMsgs);
                    mConversationView.onLoadHistoryMsg(true, "有历史消息", mAllMsgs);
                } else {
                    // The server is asked only when the local pool returns nothing older.
                    loadHistoryMsgFromServer(currMinServerID);
                }
            }
        } else {
            // With an empty list, the paging start comes from queryServerID instead of from a
            // listed message.
            currMinServerID = MsgDBManager.getInstance().queryServerID();
            loadHistoryMsgFromServer(currMinServerID);
        }
    }

    /**
     * 重发失败消息,先删除原消息在构造新消息发送
     *
     * @param failedMsg
     */
    @Override
    public void resendTextMsg(MsgPoolEntity failedMsg) {
        // The failed row is deleted and dropped from the list, then its text is sent as a new
        // message. It therefore gets a new local row and moves to the end of the list. Removal
        // from the list depends on the passed entity matching a list element under equals.
        MsgDBManager.getInstance().delOneMsgOnMsgPool(failedMsg.getId());
        String sendText = failedMsg.getContent();
        mAllMsgs.remove(failedMsg);
        sendTextMsg(sendText);
    }

    @Override
    public void saveDraftText(String draftText) {
        // Empty text is saved with status 0 and any other text with status 2, which is the value
        // loadDraftText checks.
        if (CommonUtils.isTextEmpty(draftText)) {
            MsgDBManager.getInstance().updateDraftContent(mTargetID, mSessionID, draftText, 0);
        } else {
            MsgDBManager.getInstance().updateDraftContent(mTargetID, mSessionID, draftText, 2);
        }
    }

    //从服务器拉取历史消息
    private void loadHistoryMsgFromServer(long minServerID) {
        // Requests one page of ten messages, paged from minServerID.
        OkHttpUtils.post()
                .url("https://api.chat-service.example/message/v3/history.get")
                .addParams("token", SPUtils.getShareString("token"))
                .addParams("sessionId", mSessionID)
                .addParams("messageId", minServerID + "")
                .addParams("pageSize", "10")
                .build()
                .execute(new GenericsCallback<MsgHistoryModel>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (UrlConstant.DEBUG) Log.d(Constants.TAG, "onError: " + e.toString());
                        mConversationView.onLoadHistoryMsg(false, "网络出错", mAllMsgs);
                    }

                    @Override
                    public void onResponse(MsgHistoryModel response, int id) {
                        // A null, unsuccessful or empty reply is reported as history being
                        // exhausted, and the database is left untouched.
                        if (response != null && response.isSuccess() && !response.getData().isEmpty()) {
                            writeHistory2DB(response.getData());
                        } else {
                            mConversationView.onLoadHistoryMsg(false, "历史消息都拉取完啦~", mAllMsgs);
                        }
                    }
                });
    }

    //将历史消息写入DB，并更新聊天列表
    private void writeHistory2DB(List<MsgHistoryModel.DataBean> data) {
        long currMinServerID;
        if (mAllMsgs != null && !mAllMsgs.isEmpty()) {
            // With a non-empty list, the page is read back from the current first server ID, the
            // same way pull2LoadHistory pages.
            currMinServerID = mAllMsgs.get(0).getServerID();
        } else {
            // With an empty list, the bound is one above the last returned message ID; for
            // example, a last ID of 40 gives 41, so the read-back can reach message 40.
            currMinServerID = (data.get(data.size() - 1).getMessageId() + 1);
        }
        for (int i = 0; i < data.size(); i++) {
            MsgHistoryModel.DataBean historyModel = data.get(i);
            long messageId = historyModel.getMessageId();
            long userId = historyModel.getUserId();
            String username = historyModel.getUsername();
            String format = historyModel.getFormat();
            String content = historyModel.getContent();
            long createAt = historyModel.getCreateAt();
            // Each message is stored with dispatch 0 if the current user sent it and 1 otherwise,
            // along with its server ID, server time and content type 0.
            int msgDispatch = userId == mCurrUserID ? 0 : 1;
            int contentType = 0;

            if (TextUtils.equals("TXT", format)) {
                contentType = 0;
            }
            MsgDBManager.getInstance().addHistoryTextMsg(
                    mSessionID, mTargetID, messageId, 0, msgDispatch, createAt, contentType, content
            );
        }

        // The page is read back from the pool instead of building entities from the reply, so it
        // has the same form and order as local history.
        List<MsgPoolEntity> historyMsgs = MsgDBManager.getInstance().queryMsgPoolLimit(mSessionID, currMinServerID, 10);
        // If the session has no session row yet, one is created from the last entity of the page
        // read back. That entity's server ID fills both ID slots.
        if (!MsgDBManager.getInstance().queryExistSessionID(mSessionID)) {
            MsgPoolEntity msgPoolEntity = historyMsgs.get(historyMsgs.size() - 1);
            MsgDBManager.getInstance().add2Msgsession(msgPoolEntity.getSessionID(),
                    msgPoolEntity.getTargetID(),
                    msgPoolEntity.getLocalID(),
                    msgPoolEntity.getServerID(),
                    msgPoolEntity.getServerID(),
                    msgPoolEntity.getChatType(),
                    msgPoolEntity.getMsgDispatch(),
                    msgPoolEntity.getMsgLocalTime(),
                    msgPoolEntity.getMsgServerTime(),
                    msgPoolEntity.getContentType(),
                    msgPoolEntity.getContent(),
                    0,
                    msgPoolEntity.getMsgStatus());
        }

        List<MsgPoolEntity> tempAllMsgs = new ArrayList<>();
        // Prepends the page in the same way as pull2LoadHistory, keeping the list object the view
        // holds.
        if (historyMsgs != null && !historyMsgs.isEmpty()) {
            tempAllMsgs.addAll(mAllMsgs);
            mAllMsgs.clear();
            mAllMsgs.addAll(historyMsgs);
            mAllMsgs.addAll(tempAllMsgs);
            mConversationView.onLoadHistoryMsg(true, "有历史消息", mAllMsgs);
        } else {
            mConversationView.onLoadHistoryMsg(false, "历史消息读取失败", mAllMsgs);
        }
    }


    @Override
    public void unregisterNotify() {
        // The guard makes a second call, or a call before any subscription exists, do nothing.
        if (mSubscribe != null && !mSubscribe.isUnsubscribed()) {
            mSubscribe.unsubscribe();
        }
    }
}
