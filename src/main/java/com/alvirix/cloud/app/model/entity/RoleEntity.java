package com.alvirix.cloud.app.model.entity;

import com.alvirix.cloud.app.database.DaoSession;
import com.alvirix.cloud.app.database.RoleEntityDao;

import org.greenrobot.greendao.DaoException;

/**
 * 账号下的角色: localID numbers the role's own messages, serverID is the newest server message
 * id it holds. Its sessions are those whose userID is this role's.
 */
public class RoleEntity {

    private Long id;

    private long accountID;

    private long userID;

    private long localID;

    private long serverID;

    /** Used for active entity operations. */
    private transient RoleEntityDao myDao;

    public RoleEntity(Long id, long accountID, long userID, long localID, long serverID) {
        this.id = id;
        this.accountID = accountID;
        this.userID = userID;
        this.localID = localID;
        this.serverID = serverID;
    }

    public RoleEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getAccountID() {
        return this.accountID;
    }

    public void setAccountID(long accountID) {
        this.accountID = accountID;
    }

    public long getUserID() {
        return this.userID;
    }

    public void setUserID(long userID) {
        this.userID = userID;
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

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        myDao = daoSession != null ? daoSession.getRoleEntityDao() : null;
    }
}
