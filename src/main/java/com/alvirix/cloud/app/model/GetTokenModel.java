/*
 * Adds a single token string to the success/error envelope from BaseModel.
 */
package com.alvirix.cloud.app.model;

/**
 * 获取设备token
 */
public class GetTokenModel extends BaseModel {
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
