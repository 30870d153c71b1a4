/*
 * Holds two int counters, appoint_num and warning_num, which read 0 until their setters run; there
 * is no other logic.
 */
package com.alvirix.cloud.app.model.bean;

/**
 * 用户信息
 */
public class UserInfoBean {

    private int appoint_num;
    private int warning_num;

    public int getAppoint_num() {
        return appoint_num;
    }

    public void setAppoint_num(int appoint_num) {
        this.appoint_num = appoint_num;
    }

    public int getWarning_num() {
        return warning_num;
    }

    public void setWarning_num(int warning_num) {
        this.warning_num = warning_num;
    }
}
