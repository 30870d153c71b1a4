/*
 * Keeps one MsgSessionEntity row per conversation, identified by userID plus sessionID, through a
 * lazily created singleton over the DAO of the shared DaoSession. Read helpers check existence
 * first and return 0 when the session is absent. Update helpers load the row, change selected
 * fields and write it back; absent sessions are skipped or reported, never inserted. The whole-row
 * update copies every field that createMsgSession sets except userID and sessionID, which stay as
 * the lookup key.
 */
package com.alvirix.cloud.app.database.helper;

import com.alvirix.cloud.app.database.DaoHelper;
import com.alvirix.cloud.app.database.MsgSessionEntityDao;
import com.alvirix.cloud.app.model.entity.MsgSessionEntity;

import java.util.List;

/**
 *MsgSession数据库的帮助类
 */
public class MsgSessionHelper {
    private static MsgSessionHelper sInstance;

    private MsgSessionHelper() {
    }

    /**
     * 获得该帮助类的单例对象
     */
    public static MsgSessionHelper getInstance() {
        // Double-checked locking; the inner check stops two threads that both saw null from each
        // creating an instance.
        if (sInstance == null) {
            synchronized (MsgSessionHelper.class) {
                if (sInstance == null) {
                    sInstance = new MsgSessionHelper();
                }
            }
        }
        return sInstance;
    }

    /**
     * 获取MsgSessionDao
     */
    public MsgSessionEntityDao getMsgSessionDao() {
        return DaoHelper.getInstance().getDaoSession().getMsgSessionEntityDao();
    }


    /**
     * 创建Session实例
     */
    public MsgSessionEntity createMsgSession(long userID,
                                             long targetID,
                                             long localID,
                                             long serverID,
                                             long minServerID,
                                             String sessionID,
                                             int chatType,
                                             int msgDispatch,
                                             long msgLocalTime,
                                             long msgServerTime,
                                             int contentType,
                                             String content,
                                             int unreadNum,
                                             int msgStatus) {
        MsgSessionEntity msgSessionEntity = new MsgSessionEntity();
        msgSessionEntity.setUserID(userID);
        // SendID gets the same value as userID, and both update methods below keep it that way.
        msgSessionEntity.setSendID(userID);
        msgSessionEntity.setTargetID(targetID);
        msgSessionEntity.setServerID(serverID);
        msgSessionEntity.setMinServerID(minServerID);
        msgSessionEntity.setSessionID(sessionID);
        msgSessionEntity.setLocalID(localID);
        msgSessionEntity.setChatType(chatType);
        msgSessionEntity.setMsgDispatch(msgDispatch);
        msgSessionEntity.setMsgLocalTime(msgLocalTime);
        msgSessionEntity.setMsgServerTime(msgServerTime);
        msgSessionEntity.setContentType(contentType);
        msgSessionEntity.setContent(content);
        msgSessionEntity.setUnreadNum(unreadNum);
        msgSessionEntity.setMsgStatus(msgStatus);
        return msgSessionEntity;
    }


    /**
     * 添加Session数据
     */
    public boolean insertMsgSession(MsgSessionEntity msgSessionEntity) {
        // Returns false for null; otherwise returns true when insert yields a positive row id.
        return msgSessionEntity != null && getMsgSessionDao().insert(msgSessionEntity) > 0;
    }

    /**
     * 根据userID、sessionID查找一条Session数据
     */
    public MsgSessionEntity queryEntity(long userID, String sessionID) {
        // unique() returns null when no session matches and throws if two rows share this userID
        // and sessionID.
        return getMsgSessionDao().queryBuilder()
                .where(MsgSessionEntityDao.Properties
                                .UserID.eq(userID),
                        MsgSessionEntityDao.Properties
                                .SessionID.eq(sessionID))
                .unique();
    }

    /**
     * 根据userID、targetID查找一条chatType为0的Session数据
     */
    public MsgSessionEntity querySessionIdByTargetID(long userID, long targetID) {
        // Only sessions with ChatType 0 qualify. The lookup expects at most one match for this
        // user and target, and unique() throws otherwise.
        return getMsgSessionDao().queryBuilder()
                .where(MsgSessionEntityDao.Properties
                                .ChatType.eq(0),
                        MsgSessionEntityDao.Properties
                                .UserID.eq(userID),
                        MsgSessionEntityDao.Properties
                                .TargetID.eq(targetID))
                .unique();
    }

    /**
     * 根据userID、sessionID查找Session是否存在
     */
    public boolean queryExistSessionID(long userID, String sessionID) {
        return queryEntity(userID, sessionID) != null;
    }


    /**
     * 显示全部会话
     */
    public List<MsgSessionEntity> queryAllMsgSessionByUserID(long userID) {
        // Clears the session's cached entities so the list is loaded fresh; queryEntity, which
        // does not clear, can hand back objects the session already holds.
        DaoHelper.getInstance().getDaoSession().clear();
        return getMsgSessionDao().queryBuilder()
                .where(MsgSessionEntityDao.Properties.UserID.eq(userID))
                .list();
    }


    /**
     * 根据sessionID查找SessionEntity的未读消息数
     */
    public int queryUnreadCount(long userID, String sessionID) {
        // Returns 0 for an absent session, so callers cannot tell it apart from a session with no
        // unread messages.
        return queryExistSessionID(userID, sessionID) ? queryEntity(userID, sessionID)
                .getUnreadNum() : 0;
    }

    /**
     * 查询会话的最小serverID
     */
    public long queryDbMinServerID(long userID, String sessionID) {
        // A result of 0 means either that no session exists or that its stored minimum is 0.
        return queryExistSessionID(userID, sessionID) ? queryEntity(userID, sessionID).getMinServerID() : 0;
    }

    /**
     * 查询会话的serverID
     */
    public long querySessionServerID(long userID, String sessionID) {
        return queryExistSessionID(userID, sessionID) ? queryEntity(userID, sessionID).getServerID() : 0;
    }

    /**
     * 统计有未读消息的会话数
     */
    public long queryAllUnreadCount(long userID) {
        // Counts sessions, not messages. For example, three sessions with 5, 0 and 2 unread give
        // 2. buildCount runs a COUNT query without loading entities.
        return getMsgSessionDao().queryBuilder()
                .where(MsgSessionEntityDao.Properties.UserID.eq(userID),
                        (MsgSessionEntityDao.Properties.UnreadNum).gt(0))
                .buildCount().count();
    }

    /**
     * 更新会话数据
     */
    public void updateMsgSession(long userID,
                                 String sessionID,
                                 long serverID,
                                 long minServerID,
                                 long msgServerTime,
                                 int msgStatus) {
        // A missing session is skipped silently; targetID, content and the unread count keep their
        // stored values.
        MsgSessionEntity msgSessionEntity = queryEntity(userID, sessionID);
        if (null != msgSessionEntity) {
            msgSessionEntity.setSendID(userID);
            msgSessionEntity.setServerID(serverID);
            msgSessionEntity.setMinServerID(minServerID);
            msgSessionEntity.setMsgServerTime(msgServerTime);
            msgSessionEntity.setMsgStatus(msgStatus);
            getMsgSessionDao().update(msgSessionEntity);
        }
    }


    /**
     * 清空单个会话的未读数
     */
    public void updateMsgAsRead(long userID, String sessionID) {
        // Sets the unread count to 0 only when the session already exists.
        if (queryExistSessionID(userID, sessionID)) {
            MsgSessionEntity msgSessionEntity = queryEntity(userID, sessionID);
            msgSessionEntity.setUnreadNum(0);
            getMsgSessionDao().update(msgSessionEntity);
        }
    }

    /**
     * 根据UserID、sessionID更新MsgSession数据
     *
     * @return 存在则在数据库中更新并返回true，不存在时返回false
     */
    public boolean updateMsgSession(long userID,
                                    long targetID,
                                    long localID,
                                    long serverID,
                                    long minServerID,
                                    String sessionID,
                                    int chatType,
                                    int msgDispatch,
                                    long msgLocalTime,
                                    long msgServerTime,
                                    int contentType,
                                    String content,
                                    int unreadNum,
                                    int msgStatus) {

        // false tells the caller that no row matched and nothing was written; this method never
        // inserts.
        MsgSessionEntity msgSessionEntity = queryEntity(userID, sessionID);
        if (null == msgSessionEntity) {
            return false;
        } else {
            msgSessionEntity.setSendID(userID);
            msgSessionEntity.setTargetID(targetID);
            msgSessionEntity.setLocalID(localID);
            msgSessionEntity.setServerID(serverID);
            msgSessionEntity.setMinServerID(minServerID);
            msgSessionEntity.setMsgDispatch(msgDispatch);
            msgSessionEntity.setMsgLocalTime(msgLocalTime);
            msgSessionEntity.setMsgServerTime(msgServerTime);
            msgSessionEntity.setChatType(chatType);
            msgSessionEntity.setContentType(contentType);
            msgSessionEntity.setContent(content);
            msgSessionEntity.setUnreadNum(unreadNum);
            msgSessionEntity.setMsgStatus(msgStatus);
            getMsgSessionDao().update(msgSessionEntity);
        }
        return true;
    }


    /**
     * Changes only MinServerID, and only for an existing session.
     */
    public void updateMinServerID(long userID, String sessionID, long minServerID) {
        if (queryExistSessionID(userID, sessionID)) {
            MsgSessionEntity msgSessionEntity = queryEntity(userID, sessionID);
            msgSessionEntity.setMinServerID(minServerID);
            getMsgSessionDao().update(msgSessionEntity);
        }
    }

    /**
     * 根据userID、sessionID删除某个会话
     */
    public void delOneMsgSession(long userID, String sessionID) {
        // Deletes at most the single row queryEntity finds.
        MsgSessionEntity msgSessionEntity = queryEntity(userID, sessionID);
        if (null != msgSessionEntity) {
            getMsgSessionDao().delete(msgSessionEntity);
        }
    }


    public void delAllMsgSession() {
        // Removes the sessions of every user.
        getMsgSessionDao().deleteAll();
    }
}
