/*
 * Session record that greenDAO binds to a DAO context: besides plain fields for ids, times, codes,
 * the latest content, an unread count and a minimum server id, it lazily loads two related lists,
 * MsgPoolEntity rows matched by targetID and sessionID and GroupTargetEntity rows matched by
 * sessionID. __setDaoSession must run first, storing the DaoSession and this entity's
 * MsgSessionEntityDao; until then delete, refresh and update throw DaoException, as do the
 * relation getters when nothing is cached. Loaded lists stay cached until their reset method
 * clears them.
 */
package com.alvirix.cloud.app.model.entity;

import com.alvirix.cloud.app.database.DaoSession;
import com.alvirix.cloud.app.database.GroupTargetEntityDao;
import com.alvirix.cloud.app.database.MsgPoolEntityDao;
import com.alvirix.cloud.app.database.MsgSessionEntityDao;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * 消息会话
 */
public class MsgSessionEntity {

    private Long id;

    private long userID;

    private long sendID;

    private long targetID;

    private long localID;

    private long serverID;

    private long minServerID;

    private String sessionID;

    private int chatType;

    private int msgDispatch;

    private long msgLocalTime;

    private long msgServerTime;

    private int contentType;

    private String content;

    private int unreadNum;

    private int msgStatus;

    /**
     * Null means not loaded; the constructors never fill it, and getMsgPoolEntities sets it once
     * from a query.
     */
    private List<MsgPoolEntity> msgPoolEntities;

    /**
     * Same caching rule as msgPoolEntities, loaded by getGroupTargetEntities using sessionID only.
     */
    private List<GroupTargetEntity> groupTargetEntities;

    /**
     * Sixteen scalar arguments in field order; the relation lists and DAO references are not set
     * here, so the entity starts detached with nothing cached.
     */
    public MsgSessionEntity(Long id, long userID, long sendID, long targetID,
            long localID, long serverID, long minServerID,
            String sessionID, int chatType, int msgDispatch,
            long msgLocalTime, long msgServerTime, int contentType,
            String content, int unreadNum, int msgStatus) {
        this.id = id;
        this.userID = userID;
        this.sendID = sendID;
        this.targetID = targetID;
        this.localID = localID;
        this.serverID = serverID;
        this.minServerID = minServerID;
        this.sessionID = sessionID;
        this.chatType = chatType;
        this.msgDispatch = msgDispatch;
        this.msgLocalTime = msgLocalTime;
        this.msgServerTime = msgServerTime;
        this.contentType = contentType;
        this.content = content;
        this.unreadNum = unreadNum;
        this.msgStatus = msgStatus;
    }

    /**
     * Leaves every field at its default, including null DAO references, so the entity is detached
     * until __setDaoSession runs.
     */
    public MsgSessionEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getUserID() {
        return this.userID;
    }

    public void setUserID(long userID) {
        this.userID = userID;
    }

    public long getSendID() {
        return this.sendID;
    }

    public void setSendID(long sendID) {
        this.sendID = sendID;
    }

    public long getTargetID() {
        return this.targetID;
    }

    public void setTargetID(long targetID) {
        this.targetID = targetID;
    }

    public long getLocalID() {
        return this.localID;
    }

    public void setLocalID(long localID) {
        this.localID = localID;
    }

    public long getServerID() {
        return this.serverID;
    }

    public void setServerID(long serverID) {
        this.serverID = serverID;
    }

    public long getMinServerID() {
        return this.minServerID;
    }

    public void setMinServerID(long minServerID) {
        this.minServerID = minServerID;
    }

    public String getSessionID() {
        return this.sessionID;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public int getChatType() {
        return this.chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public int getMsgDispatch() {
        return this.msgDispatch;
    }

    public void setMsgDispatch(int msgDispatch) {
        this.msgDispatch = msgDispatch;
    }

    public long getMsgLocalTime() {
        return this.msgLocalTime;
    }

    public void setMsgLocalTime(long msgLocalTime) {
        this.msgLocalTime = msgLocalTime;
    }

    public long getMsgServerTime() {
        return this.msgServerTime;
    }

    public void setMsgServerTime(long msgServerTime) {
        this.msgServerTime = msgServerTime;
    }

    public int getContentType() {
        return this.contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getUnreadNum() {
        return this.unreadNum;
    }

    public void setUnreadNum(int unreadNum) {
        this.unreadNum = unreadNum;
    }

    public int getMsgStatus() {
        return this.msgStatus;
    }

    public void setMsgStatus(int msgStatus) {
        this.msgStatus = msgStatus;
    }

    /**
     * To-many relationship, resolved on first access (and after reset). Changes to to-many relations
     * are not persisted, make changes to the target entity.
     */
    public List<MsgPoolEntity> getMsgPoolEntities() {
        if (msgPoolEntities == null) {
            // Copied to a local so the null check and the DAO lookup see the same reference even
            // if __setDaoSession runs meanwhile.
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MsgPoolEntityDao targetDao = daoSession.getMsgPoolEntityDao();
            // The query runs outside the lock, so two threads may both query; the inner null check
            // keeps only the first result, and every caller then gets that same list.
            List<MsgPoolEntity> msgPoolEntitiesNew = targetDao
                    ._queryMsgSessionEntity_MsgPoolEntities(targetID, sessionID);
            synchronized (this) {
                if (msgPoolEntities == null) {
                    msgPoolEntities = msgPoolEntitiesNew;
                }
            }
        }
        return msgPoolEntities;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetMsgPoolEntities() {
        // Synchronized on this, the same lock the getter holds when storing its result, so a reset
        // and a store do not interleave.
        msgPoolEntities = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset). Changes to to-many relations
     * are not persisted, make changes to the target entity.
     */
    public List<GroupTargetEntity> getGroupTargetEntities() {
        if (groupTargetEntities == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            GroupTargetEntityDao targetDao = daoSession.getGroupTargetEntityDao();
            List<GroupTargetEntity> groupTargetEntitiesNew = targetDao
                    ._queryMsgSessionEntity_GroupTargetEntities(sessionID);
            synchronized (this) {
                if (groupTargetEntities == null) {
                    groupTargetEntities = groupTargetEntitiesNew;
                }
            }
        }
        return groupTargetEntities;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetGroupTargetEntities() {
        // Clears only this cached list; the rows behind it are untouched.
        groupTargetEntities = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // myDao is null until __setDaoSession gets a non-null session, so detached entities fail
        // here before any database call.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Delegates to the DAO to reload this entity's stored values into its fields.
        myDao.refresh(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Writes the current field values through the DAO; needs the same attached state as delete
        // and refresh.
        myDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity again by clearing myDao as well, so delete, refresh,
        // update and the relation loaders, when nothing is cached, throw afterwards.
        myDao = daoSession != null ? daoSession.getMsgSessionEntityDao() : null;
    }

    /**
     * The relations are shown as cached (null until loaded); toString runs no query.
     */
    @Override
    public String toString() {
        // Also prints the DaoSession and DAO objects through their own toString, e.g.
        // daoSession=null for a detached entity.
        return "MsgSessionEntity{" +
                "id=" + id +
                ", userID=" + userID +
                ", sendID=" + sendID +
                ", targetID=" + targetID +
                ", localID=" + localID +
                ", serverID=" + serverID +
                ", minServerID=" + minServerID +
                ", sessionID='" + sessionID + '\'' +
                ", chatType=" + chatType +
                ", msgDispatch=" + msgDispatch +
                ", msgLocalTime=" + msgLocalTime +
                ", msgServerTime=" + msgServerTime +
                ", contentType=" + contentType +
                ", content='" + content + '\'' +
                ", unreadNum=" + unreadNum +
                ", msgStatus=" + msgStatus +
                ", msgPoolEntities=" + msgPoolEntities +
                ", groupTargetEntities=" + groupTargetEntities +
                ", daoSession=" + daoSession +
                ", myDao=" + myDao +
                '}';
    }

    /**
     * Transient references set only by __setDaoSession; the relation getters read this one and the
     * active operations read myDao.
     */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient MsgSessionEntityDao myDao;

}
