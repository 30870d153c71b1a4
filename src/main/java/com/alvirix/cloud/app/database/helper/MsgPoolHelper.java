/*
 * Builds MsgPoolEntity message records and reads, updates and deletes them through the
 * MsgPoolEntityDao of the shared DaoSession, behind a lazily created singleton. Most queries
 * filter by the owner in SendID together with a session (SessionID) or a peer (TargetID), then
 * narrow by row Id, LocalID or ServerID. Paging methods combine a comparison on one of these ids
 * with a descending order and a limit to fetch the messages next to a known one. Single-row
 * lookups use unique(), so they return null when nothing matches.
 */
package com.alvirix.cloud.app.database.helper;

import android.text.TextUtils;

import com.alvirix.cloud.app.database.DaoHelper;
import com.alvirix.cloud.app.database.MsgPoolEntityDao;
import com.alvirix.cloud.app.model.entity.MsgPoolEntity;

import java.util.List;

/**
 * msgPool数据库帮助类
 */
public class MsgPoolHelper {
    private static MsgPoolHelper sInstance;

    private MsgPoolHelper() {
    }

    /**
     * 获得该帮助类的单例对象
     */
    public static MsgPoolHelper getInstance() {
        // Double-checked locking, as in the other helpers; the inner check keeps two racing
        // threads from creating two instances.
        if (sInstance == null) {
            synchronized (MsgPoolHelper.class) {
                if (sInstance == null) {
                    sInstance = new MsgPoolHelper();
                }
            }
        }
        return sInstance;
    }

    /**
     * 获得消息池的dao
     */
    public MsgPoolEntityDao getMsgPoolEntityDao() {
        // Looked up through DaoHelper on each call, so the helper keeps no DAO reference of its
        // own.
        return DaoHelper.getInstance().getDaoSession().getMsgPoolEntityDao();
    }


    /**
     * 创建文本消息Entity
     */
    public MsgPoolEntity createTextMsgPoolEntity(String sessionID, long sendID, long targetID,
                                                 long localID, long serverID,
                                                 int chatType, int msgDispatch,
                                                 long msgLocalTime, long msgServerTime,
                                                 int contentType, String content, int
                                                         sendIsRead, int targetIsRead,
                                                 int msgStatus) {
        // Passes null for image, audio and video data and 0 for the image size, so a text message
        // is stored with empty media fields.
        return createMsgPoolEntity(sessionID, sendID, targetID, localID, serverID, chatType,
                msgDispatch, msgLocalTime, msgServerTime, contentType, content, null, 0, 0, null,
                null, sendIsRead, targetIsRead, msgStatus);

    }


    /**
     * 创建消息实例
     */
    public MsgPoolEntity createMsgPoolEntity(String sessionID, long sendID, long targetID,
                                             long localID, long serverID,
                                             int chatType, int msgDispatch,
                                             long msgLocalTime, long msgServerTime,
                                             int contentType, String content,
                                             String imgData, int imgWidth, int imgHeight,
                                             String audioData, String videoData,
                                             int sendIsRead, int targetIsRead, int msgStatus) {
        MsgPoolEntity msgPoolEntity = new MsgPoolEntity();
        msgPoolEntity.setSessionID(sessionID);
        msgPoolEntity.setSendID(sendID);
        msgPoolEntity.setTargetID(targetID);
        msgPoolEntity.setLocalID(localID);
        msgPoolEntity.setServerID(serverID);
        msgPoolEntity.setChatType(chatType);
        msgPoolEntity.setMsgDispatch(msgDispatch);
        msgPoolEntity.setMsgLocalTime(msgLocalTime);
        msgPoolEntity.setMsgServerTime(msgServerTime);
        msgPoolEntity.setContentType(contentType);
        msgPoolEntity.setContent(content);
        // A null or empty media string is stored as an empty string, so these columns never
        // receive null from this method.
        msgPoolEntity.setImgData(TextUtils.isEmpty(imgData) ? "" : imgData);
        msgPoolEntity.setImgWidth(imgWidth);
        msgPoolEntity.setImgHeight(imgHeight);
        msgPoolEntity.setAudioData(TextUtils.isEmpty(audioData) ? "" : audioData);
        msgPoolEntity.setVideoData(TextUtils.isEmpty(videoData) ? "" : videoData);
        msgPoolEntity.setSendIsRead(sendIsRead);
        msgPoolEntity.setTargetIsRead(targetIsRead);
        msgPoolEntity.setMsgStatus(msgStatus);
        return msgPoolEntity;
    }


    /**
     * 消息池中插入数据
     */

    public void insertMsgPoolEntity(MsgPoolEntity entity) {

        // A null entity is silently skipped, and the method does not report whether the insert
        // happened.
        if (entity != null) {

            getMsgPoolEntityDao().insert(entity);
        }
    }

    /**
     * 从消息池中取出一条
     *
     * @param msgID     消息ID
     * @param userID    用户收发ID
     * @param sessionID 会话SessionID
     */
    public MsgPoolEntity queryOneMsgPool(long msgID, long userID, String sessionID) {
        // All three conditions are combined with AND; the result is null unless a row has this id,
        // this sender and this session.
        return getMsgPoolEntityDao().queryBuilder().where(MsgPoolEntityDao
                        .Properties.Id.eq(msgID),
                MsgPoolEntityDao.Properties.SendID.eq(userID), MsgPoolEntityDao
                        .Properties.SessionID.eq(sessionID)).unique();
    }


    /**
     * 获取最新聊天记录
     */
    public List<MsgPoolEntity> queryNewMsgsByLimit(long userID, String sessionID, int limitNum) {
        // Descending Id with a limit gives the most recently inserted rows first. For example, ids
        // 1 to 20 with limitNum 5 return 20, 19, 18, 17, 16.
        return getMsgPoolEntityDao().queryBuilder().where(MsgPoolEntityDao.Properties
                        .SendID.eq(userID),
                MsgPoolEntityDao.Properties.SessionID.eq(sessionID)).orderDesc
                (MsgPoolEntityDao.Properties.Id).limit(limitNum).list();
    }


    /**
     * 根据 LocalID获取消息池记录
     */
    public List<MsgPoolEntity> queryMsgOrderByLocalID(long userID, String sessionID, long
            localID, int limitNum) {
        // Keeps localID <= the given value, newest first, so the limit takes the rows just before
        // it. Example: localIDs 1 to 10, localID 8, limitNum 3 give 8, 7, 6.
        return getMsgPoolEntityDao().queryBuilder().where(MsgPoolEntityDao.Properties
                        .SendID.eq(userID),
                MsgPoolEntityDao.Properties.SessionID.eq(sessionID), MsgPoolEntityDao
                        .Properties.LocalID.le(localID)).orderDesc
                (MsgPoolEntityDao.Properties.LocalID).limit(limitNum).list();
    }


    /**
     * 获取serverID小于指定值的消息，按serverID倒序
     */

    public List<MsgPoolEntity> queryMsgPoolLimit(long userID, String sessionID, long
            serverID, int limitNum) {
        // The comparison is strict, so the given message itself is excluded. For example,
        // serverIDs 100 to 110 with serverID 105 and limitNum 3 return 104, 103, 102. Passing the
        // smallest serverID returned loads the next older page.
        return getMsgPoolEntityDao().queryBuilder().where(MsgPoolEntityDao.Properties
                        .SendID.eq(userID),
                MsgPoolEntityDao.Properties.SessionID.eq(sessionID), MsgPoolEntityDao
                        .Properties.ServerID.lt(serverID)).orderDesc
                (MsgPoolEntityDao.Properties.ServerID).limit(limitNum).list();
    }

    /**
     * 根据SessionID查出消息池中所有该数据
     */
    public List<MsgPoolEntity> queryAllMsgPoolBySessionID(long userID, String sessionID) {
        // There is no order clause, so rows come back in whatever order SQLite yields.
        return getMsgPoolEntityDao().queryBuilder().where(MsgPoolEntityDao.Properties
                        .SendID.eq(userID),
                MsgPoolEntityDao.Properties.SessionID.eq(sessionID)).list();
    }

    /**
     * 查询最新一条
     */
    public MsgPoolEntity queryLastMsg(long userID, String sessionID) {
        // limit(1) keeps unique() from seeing more than one row, so this returns the highest-Id
        // message, or null for an empty session.
        return getMsgPoolEntityDao().queryBuilder().where(MsgPoolEntityDao.Properties
                        .SendID.eq(userID),
                MsgPoolEntityDao.Properties.SessionID.eq(sessionID)).orderDesc
                (MsgPoolEntityDao.Properties.Id).limit(1).unique();
    }


    /**
     * 查询serverID大于指定值的全部消息
     */
    public List<MsgPoolEntity> queryAllMsgGtServerID(long userID, String sessionID, long
            serverID) {
        // Strictly greater, with no order and no limit: every message after serverID in the
        // session.
        return getMsgPoolEntityDao().queryBuilder().where(MsgPoolEntityDao.Properties
                        .SendID.eq(userID),
                MsgPoolEntityDao.Properties.SessionID.eq(sessionID), MsgPoolEntityDao
                        .Properties.ServerID.gt(serverID)).list();
    }


    /**
     * 查询ID大于指定值的全部消息
     */
    public List<MsgPoolEntity> queryAllMsgGtID(long userID, String sessionID, long ID) {
        // Works like queryAllMsgGtServerID, but compares the row Id instead.
        return getMsgPoolEntityDao().queryBuilder().where(MsgPoolEntityDao.Properties
                        .SendID.eq(userID),
                MsgPoolEntityDao.Properties.SessionID.eq(sessionID), MsgPoolEntityDao
                        .Properties.Id.gt(ID)).list();
    }


    /**
     * 根据serverID取出消息池中对应的一条消息
     */
    public MsgPoolEntity queryMsgPoolEntity(long userID, String sessionID, long serverID) {
        // unique() throws if the pool holds two rows with this sender, session and server id.
        return getMsgPoolEntityDao().queryBuilder().where(MsgPoolEntityDao.Properties
                        .SendID.eq(userID),
                MsgPoolEntityDao.Properties.SessionID.eq(sessionID), MsgPoolEntityDao
                        .Properties.ServerID.eq(serverID))
                .unique();
    }


    /**
     * 根据targetID查询一条消息
     */
    public MsgPoolEntity queryMsgPoolEntity(long userID, long targetID, long serverID) {
        // This overload matches on TargetID instead of SessionID; Java selects it because the
        // second argument is a long.
        return getMsgPoolEntityDao().queryBuilder().where(MsgPoolEntityDao.Properties
                        .SendID.eq(userID),
                MsgPoolEntityDao.Properties.TargetID.eq(targetID), MsgPoolEntityDao
                        .Properties.ServerID.eq(serverID)).unique();
    }

    /**
     * 根据targetID查询数据
     */
    public List<MsgPoolEntity> queryMsgPoolEntity(long userID, long targetID) {
        // Returns every message from userID to targetID, across all sessions.
        return getMsgPoolEntityDao().queryBuilder().where(MsgPoolEntityDao.Properties
                        .SendID.eq(userID),
                MsgPoolEntityDao.Properties.TargetID.eq(targetID)).list();
    }

    /**
     * 根据SessionID查询数据
     */
    public List<MsgPoolEntity> queryMsgPoolEntity(long userID, String sessionID) {
        return getMsgPoolEntityDao().queryBuilder().where(MsgPoolEntityDao.Properties
                        .SendID.eq(userID),
                MsgPoolEntityDao.Properties.SessionID.eq(sessionID)).list();
    }


    /**
     * 获取当前最新消息的本地ID
     */
    public long getLocalIDMsgPool(long userID, String sessionID) {
        MsgPoolEntity msgPoolEntity = queryLastMsg(userID, sessionID);
        // Returns 0 when the session has no message. The LocalID is read from the row with the
        // highest Id, not from the highest LocalID.
        return msgPoolEntity == null ? 0 : msgPoolEntity.getLocalID();
    }


    /**
     * 判断消息池中是否存在该条数据
     */
    public boolean queryExistMsgPool(long userID, String sessionID, long serverID) {
        // Uses the same filter as queryMsgPoolEntity(long, String, long) and is true when a row
        // matches.
        return getMsgPoolEntityDao().queryBuilder().where
                (MsgPoolEntityDao.Properties.SendID.eq(userID), MsgPoolEntityDao.Properties
                        .SessionID.eq(sessionID), MsgPoolEntityDao.Properties
                        .ServerID.eq(serverID)).unique() != null;
    }

    /**
     * 更新已发送消息的服务器时间、serverID和状态
     */
    public void updateSendMsg(long msgID, long userID, String sessionID, long msgServerTime,
                              long serverID, int msgStatus) {
        // Finds the locally stored message by row id, sender and session, then records the
        // server's time, id and status on it.
        MsgPoolEntity msgPoolEntity = queryOneMsgPool(msgID, userID, sessionID);
        msgPoolEntity.setMsgServerTime(msgServerTime);
        msgPoolEntity.setServerID(serverID);
        msgPoolEntity.setMsgStatus(msgStatus);
        getMsgPoolEntityDao().update(msgPoolEntity);
    }


    /**
     * 根据消息ID删除消息池中的数据
     */
    public void delOneMsg(long msgID){
        // msgID is the primary key, so at most one row is deleted, whatever its user or session.
        getMsgPoolEntityDao().deleteByKey(msgID);
    }

    /**
     *清空消息池
     */
    public void delAllMsgPool() {
        // Empties the pool for all users.
        getMsgPoolEntityDao().deleteAll();
    }

}
