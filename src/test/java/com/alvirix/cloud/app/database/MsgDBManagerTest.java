/*
 * Exercises the message store singleton through the calls the chat screens make: storing sent,
 * received and history messages, reading them back by session, counting unread messages, keeping
 * drafts, and dropping the first account's data when another account logs in. Each test starts
 * from account 1 with role 11, recorded by the fixture.
 */
package com.alvirix.cloud.app.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alvirix.cloud.app.model.entity.MsgPoolEntity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The local message store as the chat screens use it, for the account 1 with the role (user) 11. */
@RunWith(RobolectricTestRunner.class)
public class MsgDBManagerTest {
    private final MsgDBManager db = MsgDBManager.getInstance();

    @Before
    public void recordAccountAndRole() {
        db.addPersonProfile(1, "token", "13800000001", 11);
        db.addRole(1, 11, 0, 0);
    }

    @Test
    public void sentMessagesAreNumberedAndMarkedSentOrFailed() {
        // The received message carries the 3 that queryServerID and queryMinServerID report at the
        // end of this test.
        db.addReceiverTextMsg(21, "S1", "早", 3, 0, 1, 1699999999);
        MsgPoolEntity first = db.addSendTextMsg(21, "S1", "你好");
        MsgPoolEntity second = db.addSendTextMsg(21, "S1", "在吗");
        assertEquals(first.getLocalID() + 1, second.getLocalID());
        db.updateSendMsg(first.getId(), "S1", 1700000000, 5, 1);
        db.updateSendMsg(second.getId(), "S1", 0, 0, -1);
        // The session reads back oldest first: index 0 is the received message, and 1 and 2 are
        // the two sent ones in sending order.
        List<MsgPoolEntity> shown = db.queryNewMsgByLimit("S1", 10);
        assertEquals(1, shown.get(1).getMsgStatus());
        assertEquals(5, shown.get(1).getServerID());
        assertEquals(-1, shown.get(2).getMsgStatus());
        assertEquals(-1, db.queryAllMsgSession().get(0).getMsgStatus());   // the session shows the last one failed
        assertEquals(3, db.queryServerID());                                // sending keeps the history cursor
        assertEquals(3, db.queryMinServerID("S1"));
    }

    @Test
    public void receivedMessagesCountAsUnreadUntilRead() {
        db.addReceiverTextMsg(21, "S1", "一", 7, 0, 1, 1700000000);
        db.addReceiverTextMsg(21, "S1", "二", 8, 0, 1, 1700000001);
        db.addReceiverTextMsg(31, "S2", "三", 9, 0, 1, 1700000002);
        // Only S1's two messages count here; S2's one message is counted apart.
        assertEquals(2, db.queryUnreadCount("S1"));
        assertEquals(2, db.queryAllUnreadCount());       // sessions with unread messages
        db.updateMsgAsRead("S1");
        assertEquals(0, db.queryUnreadCount("S1"));
        assertEquals(1, db.queryAllUnreadCount());
        assertEquals("S2", db.querySessionIdByTargetID(31));
    }

    @Test
    public void historyIsReadBackOldestFirstBeforeTheShownOnes() {
        for (long id = 1; id <= 4; id++) db.addHistoryTextMsg("S1", 21, id, 0, 1, 1700000000 + id, 0, "h" + id);
        // With history IDs 1 to 4, the arguments 4 and 2 yield h2 and then h3, oldest first.
        List<MsgPoolEntity> older = db.queryMsgPoolLimit("S1", 4, 2);
        assertEquals("h2", older.get(0).getContent());
        assertEquals("h3", older.get(1).getContent());
    }

    @Test
    public void draftsAreKeptPerSession() {
        db.addMsgDraftContent(21, "S1", "");
        db.addMsgDraftContent(31, "S2", "");
        // Only S1's draft changes; S2 keeps the empty draft it was created with.
        db.updateDraftContent(21, "S1", "写了一半", 2);
        assertEquals("写了一半", db.queryDraftContent("S1").getDraftContent());
        assertEquals("", db.queryDraftContent("S2").getDraftContent());
    }

    @Test
    public void anotherAccountWipesTheFirstOnesData() {
        db.addReceiverTextMsg(21, "S1", "一", 7, 0, 1, 1700000000);
        db.addUserProfile(21, "", "李明", "", "", "", "学生", "学生", "", "李明", "一年级一班");
        // Logging in as account 2 clears account 1's sessions and the stored profile of user 21,
        // even though 21 becomes the current role.
        db.addPersonProfile(2, "token2", "", 21);
        db.addRole(2, 21, 0, 0);
        assertEquals(0, db.queryAllMsgSession().size());
        assertNull(db.queryUserProfile(21));
        assertEquals(21, db.queryCurrRoleID());
        db.addPersonProfile(2, "token3", "13600000002", 21);     // the same account again: its new token
        assertEquals("token3", db.queryAccountToken());
    }
}
