/*
 * Declares message list setup, pulling new messages, unread checks and ending the bus
 * registration.
 */
package com.alvirix.cloud.app.presenter;

public interface MsgListPresenter {

    /**
     * 注册rxbus
     * 初始化好友列表
     */
    void initMessage();

    /**
     * 拉取新消息
     */
    void pull2LoadNewMsg();

    /**
     * 取消注册rxBus
     */
    void unregisterRxBus();

    void checkUnreadMsg();
}
