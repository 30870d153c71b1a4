/*
 * Declares chat initialisation for the main screen and ending its bus registration.
 */
package com.alvirix.cloud.app.presenter;

public interface MainPresenter {

    /**
     * 初始化聊天信息
     */
    void initChat();

    /**
     * rxbus结束注册
     */
    void unRegisterRxBus();
}
