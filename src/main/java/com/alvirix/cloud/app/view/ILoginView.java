package com.alvirix.cloud.app.view;

import com.alvirix.cloud.app.model.bean.RolesBean;

import java.util.ArrayList;

/**
 * Callbacks for verification code, role confirmation and login results.
 */
public interface ILoginView {

	void onLoadVerifyCode(boolean success, String detail);

	void onConfirmUserRole(boolean success, int userState, String detail, boolean isChecked);

	void onLoginResult(boolean isChecked, int userState, String detail, ArrayList<RolesBean> mRoles);

}
