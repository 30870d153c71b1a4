package com.alvirix.cloud.app.view.Impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.alvirix.cloud.app.AppTest;
import com.alvirix.cloud.app.Host;
import com.alvirix.cloud.app.database.MsgDBManager;

import org.junit.Test;

public class MessageJobsTest extends AppTest {

    /** J12, J16: a message sent before login shows as an unread session; opening it reads it. */
    @Test
    public void unreadSessionIsShownAndRead() throws Exception {
        Host.OtherUser.of(21).send(11, "王老师好");
        loginTeacher();
        assertEquals(View.VISIBLE, host.find("mBadgeMsgBottomBarMainIv").getVisibility());
        host.tap("消息");
        assertEquals("李明", host.text("mNameMsgListAdapterItemTv"));
        assertEquals(View.VISIBLE, host.find("mUnreadBadgeMsgListAdapterItemIv").getVisibility());
        host.tap("王老师好");
        assertTrue(host.top() instanceof ConversationActivity);
        assertEquals("王老师好", host.text("mReceiverItemConversationTv"));
        host.back();
        assertEquals(0, MsgDBManager.getInstance().queryAllUnreadCount());
    }

    /** J12, J13, J14, J16: contacts by class and by unit tree; a chat started with one, a message sent, a draft listed. */
    @Test
    public void contactsAndChat() {
        loginTeacher();
        host.tap("消息");
        host.tap("mContactMsgListFragIv");
        host.tap("一年级二班");                 // a unit in the tree: its people are loaded
        host.find("陈静");
        host.tap("李明");                       // the class list
        assertEquals("李明", host.text("mTitleToolBarTv"));
        assertEquals("一年级一班", host.text("mClassNameToolBarTv"));
        InputMethodManager keyboard = (InputMethodManager) host.app.getSystemService(Context.INPUT_METHOD_SERVICE);
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
        host.type("mTextInputConversationEt", "明天交作业");
        host.ime("mTextInputConversationEt");
        assertEquals("明天交作业", host.text("mSendItemConversationTv"));
        assertFalse(host.visible("mSendProgressItemConversationPb") || host.visible("mSendFailedItemConversationIV"));
        assertTrue(serverLog("push to push_21").endsWith("明天交作业"));
        host.type("mTextInputConversationEt", "写了一半");
        host.back();
        host.back();
        assertEquals("[草稿]写了一半", host.text("mContentMsgListAdapterItemTv"));
    }

    /** J15: search finds a contact by name and starts a chat. */
    @Test
    public void searchContact() {
        loginTeacher();
        host.tap("消息");
        host.tap("mContactMsgListFragIv");
        host.tap("搜索联系人");
        host.type("mInputSearchViewACTV", "陈");
        host.tap("陈静");
        assertEquals("陈静", host.text("mTitleToolBarTv"));
    }

    /** J16: messages read elsewhere are not fetched again but come back as history on a pull. */
    @Test
    public void historyOnPull() throws Exception {
        Host.OtherUser teacher = Host.OtherUser.of(11);
        String session = teacher.send(21, "第一条");
        teacher.send(21, "第二条");
        Host.OtherUser student = Host.OtherUser.of(21);
        Host.call("/message/v3/message.read", "token", student.token, "sessionId", session, "messageId", "2");
        login("student01", "Stud3nt.pass", null);
        host.tap("消息");
        host.tap("mContactMsgListFragIv");
        host.tap("王芳");
        host.pull("mPull2freshConversationTrl");
        assertEquals("第一条", host.text("mReceiverItemConversationTv"));
        assertEquals("第二条", host.text("mReceiverItemConversationTv#2"));
    }

    /** J31: a push while the chat is open brings the new message into it. */
    @Test
    public void pushedMessageReachesOpenChat() throws Exception {
        loginTeacher();
        host.tap("消息");
        host.tap("mContactMsgListFragIv");
        host.tap("李明");
        host.message(21, 11, "老师,我到了");
        assertEquals("老师,我到了", host.text("mReceiverItemConversationTv"));
    }

    /** J13, J16: offline, the contacts offer a retry and a send fails; back online, both go through. */
    @Test
    public void offlineRetryAndResend() {
        loginTeacher();
        host.tap("消息");
        host.network(false);
        host.tap("mContactMsgListFragIv");
        host.network(true);
        host.tap("加载失败,点击重试");
        host.tap("李明");
        host.network(false);
        host.type("mTextInputConversationEt", "收到请回复");
        host.tap("发送");
        assertTrue(host.visible("mSendFailedItemConversationIV"));
        host.network(true);
        host.tap("mSendFailedItemConversationIV");
        host.tap("确定");
        assertFalse(host.visible("mSendFailedItemConversationIV"));
        assertTrue(serverLog("push to push_21").endsWith("收到请回复"));
    }

    /** J31: a message while the app is in the background comes as a notification that opens the main screen. */
    @Test
    public void backgroundPushNotification() throws Exception {
        loginTeacher();
        host.home();
        host.message(21, 11, "老师在吗");
        host.message(21, 11, "明天请假");
        host.tap("老师在吗");                    // the older notification still opens the app
        assertTrue(host.top() instanceof MainActivity);
        assertEquals(View.VISIBLE, host.find("mBadgeMsgBottomBarMainIv").getVisibility());
    }
}
