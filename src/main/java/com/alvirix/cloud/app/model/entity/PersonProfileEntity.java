package com.alvirix.cloud.app.model.entity;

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
}
