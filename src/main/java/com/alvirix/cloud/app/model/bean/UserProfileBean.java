/*
 * Holds a user's mobile number, whether that number is verified, their real name and their sex.
 */
package com.alvirix.cloud.app.model.bean;

/**
 * 用户资料 (server key isMobileVerified)
 */
public class UserProfileBean {
    private String mobile;
    private boolean isMobileVerified;
    private String realName;
    private String sex;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * The field itself starts with "is", so the bean getter becomes isIsMobileVerified and the
     * setter setIsMobileVerified.
     */
    public boolean isIsMobileVerified() {
        return isMobileVerified;
    }

    public void setIsMobileVerified(boolean isMobileVerified) {
        this.isMobileVerified = isMobileVerified;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}
