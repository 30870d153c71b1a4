package com.alvirix.cloud.app.model;

/**
 * 退出登录模型类
 */
public class LogoutModel extends BaseModel {

}
