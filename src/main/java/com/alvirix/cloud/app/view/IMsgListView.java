/*
 * Message-list callbacks for the first load, an unread-count check reported as a long,
 * pull-to-load paging and marking read.
 */
package com.alvirix.cloud.app.view;

import com.alvirix.cloud.app.model.entity.MsgSessionEntity;

import java.util.List;

public interface IMsgListView {


	void onInitMsg(boolean hasMsg, List<MsgSessionEntity> msgDatas);

	void onCheckUnreadMsg(boolean success, long count);

	void onPull2LoadMsg(boolean success, List<MsgSessionEntity> msgLists, String detail);

	void onMarkRead();

}
