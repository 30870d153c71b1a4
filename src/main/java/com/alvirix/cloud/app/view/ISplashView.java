package com.alvirix.cloud.app.view;

/**
 * Splash screen callbacks for login state, network settings and version checks.
 */
public interface ISplashView {

	/**
	 * 初始化登陆权限
	 *
	 * @param isLogined 执行登陆
	 */
	void onCheckLogined(boolean isLogined);

	/**
	 * @param open 是否打开网络设置
	 */
	void onNetwork(boolean open);

	/**
	 * 检查版本
	 *
	 * @param hasNewVersion 是否需要升级版本
	 * @param newVersionUrl 升级版本的下载链接
	 */
	void onCheckVersion(boolean hasNewVersion, String newVersionUrl);
}
