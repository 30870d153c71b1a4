/*
 * Uses its own envelope instead of BaseModel: a numeric code and a msg string take the place of
 * success and error, and the payload is a UserInfoBean under data.
 */
package com.alvirix.cloud.app.model;

import com.alvirix.cloud.app.model.bean.UserInfoBean;

/**
 * 预约/预警未读数: code 0 is success, msg the message otherwise.
 */
public class UserModule {
    private int code;
    private String msg;
    /**
     * The payload is meaningful only when code is 0.
     */
    private UserInfoBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public UserInfoBean getData() {
        return data;
    }

    public void setData(UserInfoBean data) {
        this.data = data;
    }
}
