/*
 * Declares a presenter contract with one call that initialises the contacts.
 */
package com.alvirix.cloud.app.presenter;

public interface ContactPresenter {

    /**
     * 初始化通讯录
     */
    void initContact();

}
