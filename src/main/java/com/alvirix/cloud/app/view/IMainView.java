/*
 * Main-screen callbacks: the chat initialisation result and turning the unread badge on or off.
 */
package com.alvirix.cloud.app.view;

public interface IMainView {

	void onInitChat(boolean hasMsg, String detail);

	void setUnreadBadge(boolean show);
}
