/*
 * Carries the role-login answer: passport and user ids, a push key and the role string, on top of
 * BaseModel's success and error.
 */
package com.alvirix.cloud.app.model;

/**
 * 选择角色登录
 */
public class RoleLoginModel extends BaseModel {
    /**
     * The ids are long, so values beyond the int range are kept whole.
     */
    private long passportId;
    private long userId;
    private String pushKey;
    private String role;

    public long getPassportId() {
        return passportId;
    }

    public void setPassportId(long passportId) {
        this.passportId = passportId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getPushKey() {
        return pushKey;
    }

    public void setPushKey(String pushKey) {
        this.pushKey = pushKey;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }
}
