package com.alvirix.cloud.app.model;

/**
 * 登录接口
 */
public class LoginModel extends BaseModel {
}
