/*
 * Callbacks that a conversation screen receives from its presenter. ConversationActivity
 * implements them, and each list-carrying callback replaces its whole displayed message list
 * instead of appending to it; draft text arrives separately.
 */
package com.alvirix.cloud.app.view;

import com.alvirix.cloud.app.model.entity.MsgPoolEntity;
import com.alvirix.cloud.app.model.entity.UserProfileEntity;

import java.util.List;

public interface IConversationView {

	void onInitConversation(boolean hasMsg, List<MsgPoolEntity> conversationData, UserProfileEntity userProfile);

	void onInitDraftContent(boolean success, String draftContent);

	void onReceiveMsg(boolean success, List<MsgPoolEntity> conversationData);

	void onSendMsg(boolean success, String detail, List<MsgPoolEntity> conversationData);

	void onLoadHistoryMsg(boolean success, String detail, List<MsgPoolEntity> moreMsg);
}
