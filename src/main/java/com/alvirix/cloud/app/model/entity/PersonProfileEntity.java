package com.alvirix.cloud.app.model.entity;

import com.alvirix.cloud.app.database.DaoSession;
import com.alvirix.cloud.app.database.RoleEntityDao;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * 认证账号: the one account logged in on this device, its token and mobile, and the role
 * (user id) currently chosen. Its roles are those whose accountID is this account's.
 */
public class PersonProfileEntity {

    private Long id;

    private long accountID;

    private String token;

    private String mobile;

    private long currRoleID;

    private List<RoleEntity> roleEntities;

    private transient DaoSession daoSession;

    public PersonProfileEntity(Long id, long accountID, String token, String mobile, long currRoleID) {
        this.id = id;
        this.accountID = accountID;
        this.token = token;
        this.mobile = mobile;
        this.currRoleID = currRoleID;
    }

    public PersonProfileEntity() {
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

    public String getToken() {
        return this.token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getMobile() {
        return this.mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public long getCurrRoleID() {
        return this.currRoleID;
    }

    public void setCurrRoleID(long currRoleID) {
        this.currRoleID = currRoleID;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     */
    public List<RoleEntity> getRoleEntities() {
        if (roleEntities == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            RoleEntityDao targetDao = daoSession.getRoleEntityDao();
            List<RoleEntity> roleEntitiesNew = targetDao._queryPersonProfileEntity_RoleEntities(accountID);
            synchronized (this) {
                if (roleEntities == null) {
                    roleEntities = roleEntitiesNew;
                }
            }
        }
        return roleEntities;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetRoleEntities() {
        roleEntities = null;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }
}
