/*
 * Login-screen callbacks for verify-code loading, role confirmation and the final login result,
 * each carrying a success flag.
 */
package com.alvirix.cloud.app.view;

import com.alvirix.cloud.app.model.bean.RolesBean;

import java.util.ArrayList;

public interface ILoginView {

	void onLoadVerifyCode(boolean success, String detail);

	void onConfirmUserRole(boolean success, int loginCount, String detail, boolean isBandPhone);

	void onLoginResult(boolean success, int loginCount, String detail, ArrayList<RolesBean> roles);

}
