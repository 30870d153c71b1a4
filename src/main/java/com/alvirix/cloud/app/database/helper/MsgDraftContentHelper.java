/*
 * Wraps the MsgDraftContentEntity DAO in a lazily created singleton that builds, inserts, looks
 * up, updates and deletes message drafts. Each draft is identified by the pair of userID and
 * sessionID. Lookups clear the shared DaoSession cache first so they read current rows. Update and
 * delete act only after such a lookup finds the draft.
 */
package com.alvirix.cloud.app.database.helper;

import com.alvirix.cloud.app.database.DaoHelper;
import com.alvirix.cloud.app.database.MsgDraftContentEntityDao;
import com.alvirix.cloud.app.model.entity.MsgDraftContentEntity;

import java.util.List;

/**
 *MsgDraftContent数据库的帮助类
 */
public class MsgDraftContentHelper {
    /**
     * Created once by getInstance and holds no other state; every call goes through the DAO
     * fetched from DaoHelper.
     */
    private static MsgDraftContentHelper sInstance;

    private MsgDraftContentHelper() {
    }

    /**
     * 获得该帮助类的单例对象
     */
    public static MsgDraftContentHelper getInstance() {
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two threads that both saw null from creating two instances.
        if (sInstance == null) {
            synchronized (MsgDraftContentHelper.class) {
                if (sInstance == null) {
                    sInstance = new MsgDraftContentHelper();
                }
            }
        }
        return sInstance;
    }


    /**
     * 获取MsgDraftContentEntityDao
     */
    public MsgDraftContentEntityDao getDraftContentDao() {
        // Fetched on every call rather than kept, so it always comes from the session DaoHelper
        // currently holds.
        return DaoHelper.getInstance().getDaoSession().getMsgDraftContentEntityDao();
    }

    /**
     * 创建草稿实例
     */
    public MsgDraftContentEntity createDraftContentEntity(long userID, long targetID, String
            sessionID, String draftContent, long
                                                                  msgLocalTime,
                                                          int msgStatus) {
        MsgDraftContentEntity draftContentEntity = new MsgDraftContentEntity();
        draftContentEntity.setSessionID(sessionID);
        draftContentEntity.setUserID(userID);
        draftContentEntity.setTargetID(targetID);
        draftContentEntity.setDraftContent(draftContent);
        draftContentEntity.setMsgLocalTime(msgLocalTime);
        draftContentEntity.setMsgStatus(msgStatus);
        return draftContentEntity;
    }

    /**
     * 添加草稿数据
     */
    public boolean insertDraftContentEntity(MsgDraftContentEntity draftContentEntity) {
        // Returns false for null without touching the database; otherwise returns true when insert
        // yields a positive row id.
        return draftContentEntity != null && getDraftContentDao().insert(draftContentEntity) > 0;
    }

    /**
     * 查询某个草稿内容
     */
    public MsgDraftContentEntity queryDraftContentEntity(long userID, String sessionID) {
        // Clearing the session's identity cache makes the query load the row from the table
        // instead of handing back an entity object cached earlier.
        DaoHelper.getInstance().getDaoSession().clear();

        // unique() returns null when no draft matches and throws if more than one row has this
        // userID and sessionID.
        return getDraftContentDao().queryBuilder().where(MsgDraftContentEntityDao.Properties
                        .UserID.eq(userID), MsgDraftContentEntityDao.Properties
                        .SessionID.eq(sessionID))
                .unique();
    }

    /**
     * 判断某个草稿内容是否存在
     */
    public boolean queryExistDraftContentEntity(long userID, String sessionID) {
        return queryDraftContentEntity(userID, sessionID) != null;
    }

    /**
     * 显示全部草稿
     */
    public List<MsgDraftContentEntity> queryAllDraftContent(long userID) {
        DaoHelper.getInstance().getDaoSession().clear();
        return getDraftContentDao().queryBuilder()
                .where(MsgDraftContentEntityDao.Properties.UserID.eq
                        (userID)).list();
    }

    /**
     * 更新草稿数据
     */
    public void updateDraftContentEntity(long userID, long targetID, String sessionID, String
            draftContent, long msgLocalTime, int msgStatus) {
        // When no draft exists for this userID and sessionID, nothing is written; this method
        // never inserts.
        if (queryExistDraftContentEntity(userID, sessionID)) {
            MsgDraftContentEntity draftContentEntity = queryDraftContentEntity(userID, sessionID);
            draftContentEntity.setDraftContent(draftContent);
            draftContentEntity.setMsgLocalTime(msgLocalTime);
            draftContentEntity.setMsgStatus(msgStatus);
            getDraftContentDao().update(draftContentEntity);
        }
    }

    /**
     * 删除草稿数据
     * 按userID、sessionID查询该草稿是否存在，存在则删除
     */
    public void delDraftContentEntity(long userID, long targetID, String sessionID) {
        // Only userID and sessionID select the draft; when none matches, nothing happens.
        if (queryExistDraftContentEntity(userID, sessionID)) {
            MsgDraftContentEntity draftContentEntity = queryDraftContentEntity(userID, sessionID);
            getDraftContentDao().delete(draftContentEntity);
        }
    }

    public void delAllDraft() {
        // Removes the drafts of every user, not just one userID.
        getDraftContentDao().deleteAll();
    }
}
