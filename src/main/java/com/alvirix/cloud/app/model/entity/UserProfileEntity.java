/*
 * Holds one user's profile as display strings keyed by a numeric userID. Unlike the other entities
 * here, it has no separate Long id, so userID is its only identifier field. Every field has a
 * plain getter and setter, and the all-fields constructor sets them in declaration order.
 */
package com.alvirix.cloud.app.model.entity;

/**
 * 用户资料 of the user (role) with this id: the logged-in one and every contact chatted with.
 */
public class UserProfileEntity {

    /**
     * This is a primitive long, so an object from the no-argument constructor has userID 0 until
     * it is set.
     */
    private long userID;

    private String userAvatar;

    private String userRealName;

    private String userNickName;

    private String userSex;

    private String userMobile;

    /**
     * userRole, userRoleDetail and userOrg have the same names as role, roleDetail and org in
     * RolesBean.
     */
    private String userRole;

    private String userRoleDetail;

    private String userOrg;

    /**
     * This is one of three name fields, alongside userRealName and userNickName. Each is stored
     * separately.
     */
    private String userName;

    private String userUnitName;

    /**
     * Takes eleven arguments in field order: the long id, then ten Strings. Two adjacent Strings
     * passed in the wrong order still compile, so the order has to be checked by hand.
     */
    public UserProfileEntity(long userID, String userAvatar, String userRealName, String userNickName, String userSex, String userMobile, String userRole, String userRoleDetail, String userOrg, String userName, String userUnitName) {
        this.userID = userID;
        this.userAvatar = userAvatar;
        this.userRealName = userRealName;
        this.userNickName = userNickName;
        this.userSex = userSex;
        this.userMobile = userMobile;
        this.userRole = userRole;
        this.userRoleDetail = userRoleDetail;
        this.userOrg = userOrg;
        this.userName = userName;
        this.userUnitName = userUnitName;
    }

    /**
     * The no-argument constructor leaves userID at 0 and every String null, so the setters have to
     * fill the fields in.
     */
    public UserProfileEntity() {
    }

    public long getUserID() {
        return this.userID;
    }

    public void setUserID(long userID) {
        this.userID = userID;
    }

    public String getUserAvatar() {
        return this.userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public String getUserRealName() {
        return this.userRealName;
    }

    public void setUserRealName(String userRealName) {
        this.userRealName = userRealName;
    }

    public String getUserNickName() {
        return this.userNickName;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public String getUserSex() {
        return this.userSex;
    }

    public void setUserSex(String userSex) {
        this.userSex = userSex;
    }

    /**
     * userMobile and userSex have the same names as the mobile and sex fields in UserProfileBean,
     * but the verified flag has no counterpart here.
     */
    public String getUserMobile() {
        return this.userMobile;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }

    public String getUserRole() {
        return this.userRole;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }

    public String getUserRoleDetail() {
        return this.userRoleDetail;
    }

    public void setUserRoleDetail(String userRoleDetail) {
        this.userRoleDetail = userRoleDetail;
    }

    public String getUserOrg() {
        return this.userOrg;
    }

    public void setUserOrg(String userOrg) {
        this.userOrg = userOrg;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserUnitName() {
        return this.userUnitName;
    }

    public void setUserUnitName(String userUnitName) {
        this.userUnitName = userUnitName;
    }
}
