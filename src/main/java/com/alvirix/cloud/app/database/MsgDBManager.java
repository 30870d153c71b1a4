/*
 * Serves as the app's single entry point to its local chat store, forwarding each insert, query,
 * update and delete to per-table helper singletons. Nearly every call first reads the current role
 * ID from the person profile store and scopes the helper call by it, so a profile row must be
 * present for role-scoped reads and writes to reach the right rows. Storing a live message goes
 * through addTextMsgPool: it takes the next local ID from the role row, inserts into the message
 * pool, advances the role's local and server IDs, then inserts or updates the session row with its
 * unread count and minimum server ID. Logging in with a different account first wipes all six
 * helper tables through delAll, and only then stores the new profile.
 */
package com.alvirix.cloud.app.database;

import com.alvirix.cloud.app.database.helper.MsgDraftContentHelper;
import com.alvirix.cloud.app.database.helper.MsgPoolHelper;
import com.alvirix.cloud.app.database.helper.MsgSessionHelper;
import com.alvirix.cloud.app.database.helper.PersonProfileHelper;
import com.alvirix.cloud.app.database.helper.RoleHelper;
import com.alvirix.cloud.app.database.helper.UserProfileHelper;
import com.alvirix.cloud.app.model.entity.MsgDraftContentEntity;
import com.alvirix.cloud.app.model.entity.MsgPoolEntity;
import com.alvirix.cloud.app.model.entity.MsgSessionEntity;
import com.alvirix.cloud.app.model.entity.PersonProfileEntity;
import com.alvirix.cloud.app.model.entity.RoleEntity;
import com.alvirix.cloud.app.model.entity.UserProfileEntity;

import java.util.Collections;
import java.util.List;

/**
 * 全局数据库管理类
 */
public class MsgDBManager {
    /**
     * Created lazily by getInstance. The class has no other fields, so it carries nothing between
     * calls apart from this reference.
     */
    private static MsgDBManager sInstance;

    /**
     * Private, so the only way to get an instance is through getInstance.
     */
    private MsgDBManager() {
    }

    /**
     * Double-checked creation. The outer test skips the lock once the instance exists. The inner
     * test, run under the class lock, stops two threads that both saw null from each building an
     * instance.
     */
    public static MsgDBManager getInstance() {
        if (sInstance == null) {
            synchronized (MsgDBManager.class) {
                if (sInstance == null) {
                    sInstance = new MsgDBManager();
                }
            }
        }
        return sInstance;
    }

    // **************INSERT*****************

    /**
     * 添加认证账号
     *
     * @param accountID
     * @param token
     * @param mobile
     * @param roleID
     */
    public void addPersonProfile(long accountID, String token, String mobile, long roleID) {
        // 判断是否已经存在该用户；若为新账号且已有其他账号数据，则先清空数据库
        if (PersonProfileHelper.getInstance().queryExistAccountID(accountID)) {
            // A stored account takes the new token, mobile and role ID.
            PersonProfileHelper.getInstance().updateProfile(accountID, token, mobile, roleID);
        } else {
            // delAll also removes the stored profile rows, so the insert below goes into an empty
            // profile table. On an empty store nothing is deleted.
            if (!PersonProfileHelper.getInstance().queryProfileIsEmpty()) {
                delAll();
            }
            PersonProfileEntity entity = PersonProfileHelper.getInstance().createEntity(accountID, token, mobile, roleID);
            PersonProfileHelper.getInstance().insertProfile(entity);
        }
    }

    /**
     * 第一次登录该账号添加该账号下的角色
     *
     * @param accountID
     * @param userID
     * @param localID
     * @param serverID
     */
    public void addRole(long accountID, long userID, long localID, long serverID) {
        // A role row is inserted only for an unknown userID. A known one is left untouched, so its
        // stored localID and serverID carry over between logins.
        if (!RoleHelper.getInstance().queryExistUserID(userID)) {
            RoleEntity entity = RoleHelper.getInstance().createRoleEntity(accountID, userID, localID, serverID);
            RoleHelper.getInstance().insertRoleEntity(entity);
        }
    }

    /**
     * 添加接收信息
     *
     * @param sendUserID
     * @param sessionID
     * @param msgTxt
     * @param serverID
     * @param chatType
     * @param msgDispatch
     * @param msgServerTime
     * @return
     */
    public MsgPoolEntity addReceiverTextMsg(long sendUserID, String sessionID, String msgTxt, long serverID, int chatType,
                                            int msgDispatch, long msgServerTime) {
        // A received text is stored with msgType 0, both read flags 0 and msgStatus 1, which is
        // delivered in the status codes listed on addHistoryTextMsg. The server ID, chat type,
        // dispatch value and server time are passed through unchanged.
        return addTextMsgPool(sessionID, sendUserID, serverID, chatType, msgDispatch,
                msgServerTime, 0, msgTxt, 0, 0, 1);
    }

    /**
     * 添加发送信息
     *
     * @param sendUserID
     * @param sessionID
     * @param msgTxt
     * @return
     */
    public MsgPoolEntity addSendTextMsg(long sendUserID, String sessionID, String msgTxt) {
        // An outgoing text is stored before the server acknowledges it, so serverID, chatType,
        // msgDispatch and server time are all 0 and msgStatus is 0 (sending). Because serverID is
        // 0, addTextMsgPool keeps the role's stored server ID and the session's minimum server ID.
        // updateSendMsg later writes the serverID and status for this localID.
        return addTextMsgPool(sessionID, sendUserID, 0L, 0, 0, 0, 0, msgTxt,
                0, 0, 0);
    }

    /**
     * 添加消息入库
     *
     * @param sessionID
     * @param sendUserID
     * @param serverID
     * @param chatType
     * @param msgDispatch
     * @param msgServerTime
     * @param msgType
     * @param contentStr
     * @param currReadList
     * @param targetReadList
     * @param msgStatus
     * @return
     */
    public MsgPoolEntity addTextMsgPool(String sessionID, long sendUserID, long serverID, int chatType, int msgDispatch,
                                        long msgServerTime, int msgType, String contentStr,
                                        int currReadList, int targetReadList, int msgStatus) {
        // localID is the role's last stored local ID plus one: a stored 41 gives 42. It is written
        // back to the role row after the insert, so the next message gets 43.
        long currUserID = queryCurrRoleID();
        // 获取新的localID
        long localID = queryLocalID() + 1;
        // The local time is in seconds; see getLocalTime.
        long time = getLocalTime();
        // 构建msgPool对象并存入数据库
        MsgPoolEntity tempEntity = MsgPoolHelper.getInstance().
                createTextMsgPoolEntity(sessionID, currUserID, sendUserID, localID, serverID, chatType, msgDispatch, time,
                        msgServerTime, msgType, contentStr, currReadList, targetReadList, msgStatus);
        // The pool row is inserted before the role and session rows are touched, so the session
        // summary below describes a message that is already stored.
        MsgPoolHelper.getInstance().insertMsgPoolEntity(tempEntity);
        // 更新seed 表的localID
        if (tempEntity != null) {
            // The role's server ID moves to this message's serverID; a sent message (serverID 0)
            // keeps the stored one.
            updateRoleLocalIDServerID(localID, serverID != 0 ? serverID : queryServerID());
        }
        // The unread count is the session's stored count, plus one only when msgDispatch is 1. A
        // stored 3 becomes 4 for a received message with dispatch 1, while a sent message
        // (dispatch 0) writes 3 back unchanged. serverID is then passed twice, as the latest ID
        // and as the target minimum, so add2Msgsession can lower the session's minimum.
        int unreadCount = queryUnreadCount(sessionID);
        if (msgDispatch == 1) {
            unreadCount += 1;
        }

        // 构建msgsession表对象并存入数据库
        add2Msgsession(sessionID, sendUserID, localID, serverID, serverID, chatType, msgDispatch,
                time, msgServerTime, msgType, contentStr, unreadCount, msgStatus);
        return tempEntity;
    }

    /**
     * 添加历史消息
     *
     * @param sessionID
     * @param sendUserID
     * @param serverID
     * @param chatType
     * @param msgDispatch
     * @param msgServerTime
     * @param msgType
     * @param msgTxt
     * @return
     */
    public MsgPoolEntity addHistoryTextMsg(String sessionID, long sendUserID, long serverID, int chatType,
                                           int msgDispatch, long msgServerTime, int msgType, String msgTxt) {
        // Uses both read flags 0 and status 1, the same defaults as addReceiverTextMsg.
        return addHistoryTextMsg(sessionID, sendUserID, serverID, chatType, msgDispatch, msgServerTime, msgType, msgTxt,
                0, 0, 1);
    }

    /**
     * 添加历史消息
     *
     * @param sessionID
     * @param sendUserID
     * @param serverID
     * @param chatType
     * @param msgDispatch
     * @param msgServerTime
     * @param msgType
     * @param msgTxt
     * @param sendIsRead       发送端是否已读
     * @param targetIsRead     接受端是否已读
     * @param msgStatus        消息状态 0：发送中  1：已送达 2：已读  3：失败
     * @return
     */
    public MsgPoolEntity addHistoryTextMsg(String sessionID, long sendUserID, long serverID, int chatType,
                                           int msgDispatch, long msgServerTime, int msgType, String msgTxt, int sendIsRead,
                                           int targetIsRead, int msgStatus) {
        // History messages get localID 0. Unlike addTextMsgPool, they do not advance the role's
        // local or server IDs and do not touch the session row; they are only added to the message
        // pool.
        long time = getLocalTime();
        long currUserID = queryCurrRoleID();
        // 构建msgPool对象并存入数据库
        MsgPoolEntity tempEntity = MsgPoolHelper.getInstance().createTextMsgPoolEntity(sessionID, currUserID,
                sendUserID, 0, serverID, chatType,
                msgDispatch, time, msgServerTime, msgType, msgTxt,
                sendIsRead, targetIsRead, msgStatus);
        MsgPoolHelper.getInstance().insertMsgPoolEntity(tempEntity);
        return tempEntity;
    }

    /**
     * 添加数据库对象消息
     *
     * @param sessionID            会话ID
     * @param sendUserID           发送端ID
     * @param localID              本地消息ID
     * @param serverID             消息最新ID
     * @param targetMinServerID    最小消息ID
     * @param chatType             消息类型
     * @param msgDispatch          消息派发
     * @param msgSendLocalTime     本地时间
     * @param msgSendServerTime    服务器时间
     * @param contentType          内容类型
     * @param content              内容
     * @param unreadNum            未读消息数量
     * @param msgStatus
     */
    public void add2Msgsession(String sessionID, long sendUserID, long localID, long serverID, long targetMinServerID,
                               int chatType, int msgDispatch, long msgSendLocalTime,
                               long msgSendServerTime, int contentType, String content,
                               int unreadNum, int msgStatus) {
        long minServerID = queryMinServerID(sessionID);
        // A stored 0 counts as unset. Otherwise the smaller value is kept: stored 300 with target
        // 500 stays 300, and target 120 gives 120. A target of 0 (a sent message) keeps it.
        if (minServerID == 0 || (targetMinServerID != 0 && minServerID > targetMinServerID)) {
            // The merged minimum is used on both the update path and the insert path below.
            minServerID = targetMinServerID;
        }
        // 构建msgSession表对象并持久化
        if (MsgSessionHelper.getInstance().queryExistSessionID(queryCurrRoleID(), sessionID)) {
            // 更新
            updateMsgSession(sessionID, sendUserID, localID, serverID, minServerID, chatType, msgDispatch, msgSendLocalTime,
                    msgSendServerTime, contentType, content, unreadNum, msgStatus);
        } else {
            // 插入
            MsgSessionEntity tempEntity = MsgSessionHelper.getInstance().
                    createMsgSession(queryCurrRoleID(), sendUserID, localID, serverID, minServerID, sessionID, chatType, msgDispatch, getLocalTime(),
                            msgSendServerTime, contentType, content, unreadNum, msgStatus);
            // The insert path stamps the new session with getLocalTime() instead of the
            // msgSendLocalTime argument, which only the update path passes on.
            MsgSessionHelper.getInstance().insertMsgSession(tempEntity);
        }
    }

    /**
     * 添加用户profile
     */
    public void addUserProfile(long userID, String avatar, String realName, String nickName, String sex, String mobile, String role, String roleName, String org, String name, String orgName) {
        // Insert or update keyed by userID: an existing row has all eleven fields overwritten.
        if (UserProfileHelper.getInstance().isExistUserProfileEntity(userID)) {
            updateUserProfile(userID, avatar, realName, nickName, sex, mobile, role, roleName, org, name, orgName);
        } else {
            // 构建UserProfileEntity对象并存入数据库
            UserProfileEntity indexEntity = UserProfileHelper.getInstance().createUserProfileEntity(userID, avatar, realName, nickName, sex, mobile, role, roleName, org, name, orgName);
            UserProfileHelper.getInstance().insertUserProfileEntity(indexEntity);
        }
    }


    /**
     * 添加用户对象草稿
     *
     * @param targetID
     * @param sessionID
     * @param content
     */
    public void addMsgDraftContent(long targetID, String sessionID, String content) {
        // A draft is inserted only when this role has none for the session, with status 0. An
        // existing draft, content included, is left as it is; changes go through
        // updateDraftContent.
        if (!MsgDraftContentHelper.getInstance().queryExistDraftContentEntity(queryCurrRoleID(), sessionID)) {
            MsgDraftContentEntity entity = MsgDraftContentHelper.getInstance().
                    createDraftContentEntity(queryCurrRoleID(), targetID, sessionID, content, getLocalTime(), 0);
            MsgDraftContentHelper.getInstance().insertDraftContentEntity(entity);

        }

    }


    // ***************QUERY******************


    /**
     * 根据是否存在userID
     *
     * @param userID
     * @return
     */
    public boolean queryExistRoleID(long userID) {
        return RoleHelper.getInstance().queryExistUserID(userID);
    }

    /**
     * 获取当前选中的角色ID
     *
     * @return
     */
    public long queryCurrRoleID() {
        // Every role-scoped method here calls this, so each one does its own profile lookup.
        // addTextMsgPool, for example, triggers several lookups in one call.
        return PersonProfileHelper.getInstance().getCurrRoleID();
    }

    /**
     * 获取localID
     *
     * @return
     */
    public long queryLocalID() {
        // Local IDs are counted per role, in that role's row.
        return RoleHelper.getInstance().queryLocalID(queryCurrRoleID());
    }

    /**
     * 根据获取session
     *
     * @param toID
     * @return
     */
    public String querySessionIdByTargetID(long toID) {
        MsgSessionEntity entity = MsgSessionHelper.getInstance().querySessionIdByTargetID(queryCurrRoleID(), toID);
        // Returns null when the current role has no session with this target.
        return entity == null ? null : entity.getSessionID();
    }

    /**
     * 获取token
     *
     * @return
     */
    public String queryAccountToken() {
        return PersonProfileHelper.getInstance().queryToken();
    }

    /**
     * 获取roleServerID
     *
     * @return
     */
    public long queryServerID() {
        return RoleHelper.getInstance().queryServerID(queryCurrRoleID());
    }

    /**
     * 根据sessionID查询到最后一条消息
     *
     * @param sessionID
     * @return
     */
    public MsgPoolEntity queryLastMsgEntity(String sessionID) {
        return MsgPoolHelper.getInstance().queryLastMsg(queryCurrRoleID(), sessionID);
    }

    /**
     * 根据sessionID查询所有的消息
     */
    public List<MsgPoolEntity> queryAllMsgPoolBySessionID(String sessionID) {
        return MsgPoolHelper.getInstance().queryAllMsgPoolBySessionID(
                queryCurrRoleID(), sessionID);
    }

    /**
     * 判断是否存在该sessionID
     *
     * @param sessionID
     * @return
     */
    public boolean queryExistSessionID(String sessionID) {
        return MsgSessionHelper.getInstance().queryExistSessionID(queryCurrRoleID(), sessionID);
    }

    /**
     * 查询最新的len条消息
     *
     * @param sessionID
     * @param len
     * @return
     */
    public List<MsgPoolEntity> queryNewMsgByLimit(String sessionID, int len) {
        // 最新消息
        List<MsgPoolEntity> msgLists = MsgPoolHelper.getInstance().queryNewMsgsByLimit(
                queryCurrRoleID(), sessionID, len);
        // The helper's list is reversed in place, and that same list object is returned.
        Collections.reverse(msgLists);
        return msgLists;
    }

    /**
     * 查询ID大于param的消息
     *
     * @param sessionID
     * @param currServerID
     * @return
     */
    public List<MsgPoolEntity> queryAllMsgGtServerID(String sessionID, long currServerID) {
        return MsgPoolHelper.getInstance().queryAllMsgGtServerID(
                queryCurrRoleID(), sessionID, currServerID);
    }

    /**
     * 查询ID大于param的消息
     *
     * @param sessionID
     * @return
     */
    public List<MsgPoolEntity> queryAllMsgGtID(String sessionID, long ID) {
        return MsgPoolHelper.getInstance().queryAllMsgGtID(
                queryCurrRoleID(), sessionID, ID);
    }

    /**
     * 查询ID小于param的消息
     *
     * @param sessionID
     * @param currServerID
     * @param len
     * @return
     */
    public List<MsgPoolEntity> queryMsgPoolLimit(String sessionID, long currServerID, int len) {
        // 查询历史消息以前的消息
        List<MsgPoolEntity> msgLists = MsgPoolHelper.getInstance().queryMsgPoolLimit(
                queryCurrRoleID(), sessionID, currServerID, len);
        // Reversed in place, as in queryNewMsgByLimit, so the rows come back in the opposite of
        // the helper's order.
        Collections.reverse(msgLists);
        return msgLists;
    }

    /**
     * 查询所有session
     *
     * @return
     */
    public List<MsgSessionEntity> queryAllMsgSession() {
        return MsgSessionHelper.getInstance().queryAllMsgSessionByUserID(queryCurrRoleID());

    }

    /**
     * 根据sessionId返回此人的未读消息数量
     *
     * @param session
     * @return
     */
    public int queryUnreadCount(String session) {
        return MsgSessionHelper.getInstance().queryUnreadCount(queryCurrRoleID(), session);
    }

    /**
     * query all unread msg count
     *
     * @return
     */
    public long queryAllUnreadCount() {
        return MsgSessionHelper.getInstance().queryAllUnreadCount(queryCurrRoleID());
    }

    /**
     * 获取targetMinServerID
     *
     * @param sessionID
     * @return
     */
    public long queryMinServerID(String sessionID) {
        return MsgSessionHelper.getInstance().queryDbMinServerID(queryCurrRoleID(), sessionID);
    }

    /**
     * 获取Sessionserverid
     *
     * @param sessionID
     * @return
     */
    public long querySessionServerID(String sessionID) {
        return MsgSessionHelper.getInstance().querySessionServerID(queryCurrRoleID(), sessionID);
    }

    /**
     * 根据userID 查询用户信息
     *
     * @param userID
     * @return
     */
    public UserProfileEntity queryUserProfile(long userID) {
        return UserProfileHelper.getInstance().queryUserProfile(userID);
    }

    /**
     * 根据sesssionID 获取草稿
     *
     * @param sessionID
     * @return
     */
    public MsgDraftContentEntity queryDraftContent(String sessionID) {
        // The existence check runs first, so a missing draft gives null without reaching
        // queryDraftContentEntity.
        return MsgDraftContentHelper.getInstance().queryExistDraftContentEntity(queryCurrRoleID(), sessionID) ?
                MsgDraftContentHelper.getInstance().queryDraftContentEntity(queryCurrRoleID(), sessionID) : null;
    }

    /**
     * 获取所有的草稿
     *
     * @return
     */
    public List<MsgDraftContentEntity> queryAllDraftContent() {
        return MsgDraftContentHelper.getInstance().queryAllDraftContent(queryCurrRoleID());
    }

    /**
     * 判断当前是否有该session的草稿
     *
     * @param sessionID
     * @return
     */
    public boolean queryExistDraftContent(String sessionID) {
        return MsgDraftContentHelper.getInstance().queryExistDraftContentEntity(queryCurrRoleID(), sessionID);
    }


    // ***************UPDATE*****************

    /**
     * 更新SeedEntity表的LocalID
     *
     * @param localID
     * @param serverID
     */
    public void updateRoleLocalIDServerID(long localID, long serverID) {
        // Both IDs are written in one call, so a caller that only wants to move localID must pass
        // the current serverID back, as addTextMsgPool does for sent messages.
        RoleHelper.getInstance().updateRoleLocalID(queryCurrRoleID(), localID, serverID);
    }

    /**
     * @param localID
     * @param sessionID
     * @param sendTime
     * @param serverID  更新MsgPoolEntity的SessionID serverID sendTime
     */
    public void updateSendMsg(long localID, String sessionID, long sendTime, long serverID, int msgStatus) {
        // Reads the role ID directly from the profile helper; this is the same value
        // queryCurrRoleID returns.
        long currRoleID = PersonProfileHelper.getInstance().getCurrRoleID();
        // The pool row is matched by localID within the current role and session, so it is the row
        // addSendTextMsg created with that localID.
        MsgPoolHelper.getInstance().updateSendMsg(localID, currRoleID, sessionID, sendTime, serverID, msgStatus);
        // The session gets the new serverID, send time and status. Its minimum server ID is passed
        // back as already stored, so, unlike add2Msgsession, it is never lowered here.
        MsgSessionHelper.getInstance().updateMsgSession(currRoleID, sessionID, serverID, queryMinServerID(sessionID), sendTime, msgStatus);
    }

    /**
     * 更新SeedEntity表的serverID
     *
     * @param serverID
     */
    public void updateRoleServerID(long serverID) {
        RoleHelper.getInstance().updateRoleServerID(queryCurrRoleID(), serverID);
    }

    /**
     * 更新未读消息
     *
     * @param sessionID
     */
    public void updateMsgAsRead(String sessionID) {
        MsgSessionHelper.getInstance().updateMsgAsRead(queryCurrRoleID(), sessionID);
    }

    /**
     * 更新Msgsession的表信息
     */
    public void updateMsgSession(String sessionID, long sendUserID, long localID, long serverID, long targetMinServerID,
                                 int chatType, int msgDispatch, long msgSendLocalTime,
                                 long msgSendServerTime, int contentType, String content,
                                 int unreadNum, int msgStatus) {
        MsgSessionHelper.getInstance().updateMsgSession(queryCurrRoleID(), sendUserID, localID, serverID, targetMinServerID, sessionID, chatType,
                msgDispatch, msgSendLocalTime, msgSendServerTime, contentType, content, unreadNum, msgStatus);
    }

    /**
     * 更新MsgSession表 - 更新targetMinServerID
     *
     * @param sessionID
     * @param targetMinServerID
     */
    public void updateMinServerID(String sessionID, long targetMinServerID) {
        // Keeps the smaller value, with a stored 0 treated as unset. Stored 300 with target 200
        // gives 200, target 500 keeps 300, and stored 0 takes the target. A target of 0 is not
        // skipped here, so stored 300 with target 0 becomes 0.
        long minServerID = queryMinServerID(sessionID);
        if (minServerID == 0 || minServerID > targetMinServerID) {
            minServerID = targetMinServerID;

        }
        // 更新serverID
        MsgSessionHelper.getInstance().updateMinServerID(queryCurrRoleID(),
                sessionID, minServerID);
    }

    /**
     * 更新profile 表的用户信息
     *
     * @param userID
     */
    public void updateUserProfile(long userID, String avatar, String realName, String nickName, String sex, String mobile, String role, String roleName, String org, String name, String orgName) {
        UserProfileHelper.getInstance().updateUserProfileEntity(userID, avatar, realName, nickName, sex, mobile, role, roleName, org, name, orgName);
    }

    /**
     * 更新草稿
     *
     * @param targetID
     * @param sessionId
     * @param content
     * @param hasDraft
     */
    public void updateDraftContent(long targetID, String sessionId, String content, int hasDraft) {
        // The timestamp is reset to the current time on each update, whatever hasDraft says.
        MsgDraftContentHelper.getInstance().updateDraftContentEntity(queryCurrRoleID(), targetID, sessionId, content, getLocalTime(), hasDraft);
    }

    // ***************DELETE*****************

    /**
     * 根据msgID删除单条信息
     *
     * @param msgID
     */
    public void delOneMsgOnMsgPool(long msgID) {
        // Deletes by msgID alone. It is not limited to the current role or session and leaves the
        // session row's last-message summary unchanged.
        MsgPoolHelper.getInstance().delOneMsg(msgID);
    }

    /**
     * 重置整个数据库
     */
    public void delAll() {
        // All six tables are cleared, the profile included, so queryCurrRoleID reads from an empty
        // profile table until addPersonProfile inserts again.
        PersonProfileHelper.getInstance().delProfileEntity();
        RoleHelper.getInstance().delAllRoleEntity();
        MsgSessionHelper.getInstance().delAllMsgSession();
        MsgPoolHelper.getInstance().delAllMsgPool();
        UserProfileHelper.getInstance().delAllUserProfile();
        MsgDraftContentHelper.getInstance().delAllDraft();
    }

    /**
     * 获取本地时间戳
     *
     * @return
     */
    public long getLocalTime() {
        // Seconds since the epoch, with the milliseconds dropped by integer division:
        // 1700000000999 ms gives 1700000000.
        return System.currentTimeMillis() / 1000;
    }

}
