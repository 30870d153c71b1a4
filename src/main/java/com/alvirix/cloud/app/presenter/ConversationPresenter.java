package com.alvirix.cloud.app.presenter;

import com.alvirix.cloud.app.model.entity.MsgPoolEntity;

/**
 * Call initConversation first, because the other calls use the target and session it stores; call
 * unregisterNotify when leaving the screen.
 */
public interface ConversationPresenter {

    /**
     * 用户进入消息界面，初始化通知并拉取新消息
     * @param targetID
     * @param sessionID
     */
    void initConversation(long targetID, String sessionID);

    /**
     * 发送消息前向消息池里插入一条未发送消息
     * @param sendContent
     */
    void sendTextMsg(String sendContent);

    /**
     * 下拉刷新，拉取服务器的历史消息
     */
    void pull2LoadHistory();

    /**
     * 重发失败消息
     * @param failedMsg
     */
    void resendTextMsg(MsgPoolEntity failedMsg);

    /**
     * 用户退出对话界面，保存草稿消息
     * @param draftText
     */
    void saveDraftText(String draftText);

    /**
     * 注销Rxbus
     */
    void unregisterNotify();

}
