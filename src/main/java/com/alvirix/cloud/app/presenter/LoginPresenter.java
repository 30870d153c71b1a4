/*
 * Declares login steps: verification code, token setup, login, role confirmation and stopping
 * push.
 */
package com.alvirix.cloud.app.presenter;

import com.alvirix.cloud.app.model.bean.RolesBean;

public interface LoginPresenter {

    void loadVerifyCode();

    void initToken();

    void login(String userName, String pwd, String code);

    void confirmUserRole(RolesBean userRolesBean);

    void stopPush();
}
