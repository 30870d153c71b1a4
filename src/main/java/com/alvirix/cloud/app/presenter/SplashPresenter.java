/*
 * Declares splash steps: login check, network receiver registration and removal, and version
 * check.
 */
package com.alvirix.cloud.app.presenter;

public interface SplashPresenter {

    /**
     * 检测是否登过，登过则直接跳到主页
     * 没登过则跳入登录界面
     */
    void checkLogined();

    void registerNetReceiver();

    void unRegisterReceiver();

    /**
     * 运行时版本检测
     */
    void checkVersion();
}
